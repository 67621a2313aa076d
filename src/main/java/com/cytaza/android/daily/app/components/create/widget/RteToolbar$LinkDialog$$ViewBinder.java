/*
 * Binds the link dialog's two text inputs, URL and link text, into LinkDialog's fields once its
 * layout is set, and nulls both on unbind; both views are required in that layout.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;

public class RteToolbar$LinkDialog$$ViewBinder<T extends RteToolbar.LinkDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linkURL, "field 'mUrl'");
    target.mUrl = finder.<EditText>castView(view, R.id.linkURL, "field 'mUrl'");
    view = finder.findRequiredView(source, R.id.linkText, "field 'mText'");
    target.mText = finder.<EditText>castView(view, R.id.linkText, "field 'mText'");
  }

  @Override public void unbind(T target) {
    target.mUrl = null;
    target.mText = null;
  }
}
