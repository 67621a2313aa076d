/*
 * Declares the abstract binding for the error-state layout. It exposes the retry view and the
 * error text view, both as TextView, which the concrete subclass supplies after it maps the
 * inflated layout.
 */
package com.cytaza.android.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class ContentLoadableErrorBinding extends ViewDataBinding {
  public final TextView contentLoadableErrorRetryView;
  public final TextView contentLoadableErrorTextView;

  protected ContentLoadableErrorBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView contentLoadableErrorRetryView,
      TextView contentLoadableErrorTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLoadableErrorRetryView = contentLoadableErrorRetryView;
    this.contentLoadableErrorTextView = contentLoadableErrorTextView;
  }
}
