/*
 * Connects PollDateIconHeader to its inflated layout: bind finds the day and month text views by
 * id, casts them and stores them in the header's fields, failing if either is missing. unbind sets
 * both fields back to null.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class PollDateIconHeader$$ViewBinder<T extends PollDateIconHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_icon_day, "field 'mDay'");
    target.mDay = finder.castView(view, R.id.date_icon_day, "field 'mDay'");
    view = finder.findRequiredView(source, R.id.date_icon_month, "field 'mMonth'");
    target.mMonth = finder.castView(view, R.id.date_icon_month, "field 'mMonth'");
  }

  @Override public void unbind(T target) {
    target.mDay = null;
    target.mMonth = null;
  }
}
