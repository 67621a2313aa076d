/*
 * Declares the abstract binding for the error layout variant whose retry view is a Button. The
 * error text view is a TextView. Both are filled by the concrete subclass after it maps the
 * layout.
 */
package com.cytaza.android.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class ContentLoadableErrorEmptyBinding extends ViewDataBinding {
  public final Button contentLoadableErrorRetryView;
  public final TextView contentLoadableErrorTextView;

  protected ContentLoadableErrorEmptyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button contentLoadableErrorRetryView,
      TextView contentLoadableErrorTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLoadableErrorRetryView = contentLoadableErrorRetryView;
    this.contentLoadableErrorTextView = contentLoadableErrorTextView;
  }
}
