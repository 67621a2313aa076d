/*
 * Connects JiveContentWebView to its layout: bind looks up the web view and text view by id, casts
 * each to its field type and stores it in the widget. unbind sets both fields back to null.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class JiveContentWebView$$ViewBinder<T extends JiveContentWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted field description
    // goes into that error.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mTextView = null;
  }
}
