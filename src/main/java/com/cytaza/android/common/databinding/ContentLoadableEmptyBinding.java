/*
 * Declares the abstract binding for the empty-state layout. Its two public fields hold the image
 * view and the text view, which the concrete subclass finds in the inflated layout and passes up
 * through this constructor.
 */
package com.cytaza.android.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.cytaza.android.common.material.RobotoTextView;

public abstract class ContentLoadableEmptyBinding extends ViewDataBinding {
  public final ImageView contentLoadableEmptyImageView;
  public final RobotoTextView contentLoadableEmptyTextView;

  protected ContentLoadableEmptyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView contentLoadableEmptyImageView,
      RobotoTextView contentLoadableEmptyTextView) {
    // The parent receives the number of observable local fields, and the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLoadableEmptyImageView = contentLoadableEmptyImageView;
    this.contentLoadableEmptyTextView = contentLoadableEmptyTextView;
  }
}
