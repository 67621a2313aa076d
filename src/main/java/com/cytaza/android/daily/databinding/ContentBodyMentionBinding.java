/*
 * Holds the title, summary and icon views of a content mention layout so callers can reach them
 * directly. Subclasses look the views up and pass them in; the base class receives the local field
 * count.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.image.IconImageView;

public abstract class ContentBodyMentionBinding extends ViewDataBinding {
  public final IconImageView contentBodyMentionIcon;

  public final RobotoTextView contentBodyMentionSummary;

  public final RobotoTextView contentBodyMentionTitle;

  /**
   * Arguments come in icon, summary, title order, which differs from the slot order the subclass
   * uses, so each view must go in this exact position.
   */
  protected ContentBodyMentionBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, IconImageView contentBodyMentionIcon, RobotoTextView contentBodyMentionSummary, RobotoTextView contentBodyMentionTitle) {
    super(bindingComponent, root_, localFieldCount);
    this.contentBodyMentionIcon = contentBodyMentionIcon;
    this.contentBodyMentionSummary = contentBodyMentionSummary;
    this.contentBodyMentionTitle = contentBodyMentionTitle;
  }
}
