/*
 * Holds a reply preview as typed fields: the author's avatar and text views for the reply body,
 * subject and update time. The constructor only stores the views the concrete binding located,
 * after passing the root and the observable-field count to ViewDataBinding.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;

public abstract class NewsPostReplyBinding extends ViewDataBinding {
  public final DailyAvatarImageView newsPostReplyAvatar;
  public final RobotoTextView newsPostReplyBody;
  public final RobotoTextView newsPostReplySubject;
  public final RobotoTextView newsPostReplyUpdated;

  /**
   * As in the sibling bindings, parameters follow field names alphabetically rather than layout
   * order.
   */
  protected NewsPostReplyBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, DailyAvatarImageView newsPostReplyAvatar,
      RobotoTextView newsPostReplyBody, RobotoTextView newsPostReplySubject,
      RobotoTextView newsPostReplyUpdated) {
    super(bindingComponent, root_, localFieldCount);
    this.newsPostReplyAvatar = newsPostReplyAvatar;
    this.newsPostReplyBody = newsPostReplyBody;
    this.newsPostReplySubject = newsPostReplySubject;
    this.newsPostReplyUpdated = newsPostReplyUpdated;
  }
}
