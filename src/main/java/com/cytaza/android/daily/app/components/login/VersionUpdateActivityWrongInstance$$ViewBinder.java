/*
 * Connects the target's getTheAppBtn view to its getTheAppClick method through ButterKnife.
 * findRequiredView needs that id in the inflated layout, and the debouncing listener ignores rapid
 * repeat taps. Unbinding does nothing because no view fields are kept.
 */
package com.cytaza.android.daily.app.components.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;

public class VersionUpdateActivityWrongInstance$$ViewBinder<T extends VersionUpdateActivityWrongInstance> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getTheAppBtn, "method 'getTheAppClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getTheAppClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
