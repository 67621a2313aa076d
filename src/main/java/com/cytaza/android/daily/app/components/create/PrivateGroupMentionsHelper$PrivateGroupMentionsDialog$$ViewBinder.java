/*
 * Binds a PrivateGroupMentionsDialog to its views: the names text view is looked up and stored in
 * mNames, and the cancel and continue buttons call the dialog's onCancelClick and onContinueClick
 * through debouncing click listeners, which ignore rapid repeat taps.
 */
package com.cytaza.android.daily.app.components.create;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;

public class PrivateGroupMentionsHelper$PrivateGroupMentionsDialog$$ViewBinder<T extends PrivateGroupMentionsHelper.PrivateGroupMentionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.names, "field 'mNames'");
    target.mNames = finder.castView(view, R.id.names, "field 'mNames'");
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_continue, "method 'onContinueClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay attached to the button views.
   */
  @Override public void unbind(T target) {
    target.mNames = null;
  }
}
