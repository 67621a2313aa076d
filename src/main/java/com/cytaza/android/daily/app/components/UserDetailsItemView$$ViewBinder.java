/*
 * Butter Knife binder for UserDetailsItemView. bind looks up the four child views by id in the
 * source and assigns them to the target's public fields, and unbind sets those same fields back to
 * null.
 */
package com.cytaza.android.daily.app.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class UserDetailsItemView$$ViewBinder<T extends UserDetailsItemView> implements ButterKnife.ViewBinder<T>  {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when an id is missing, so the
    // inflated layout must contain icon, content_layout, title and value.
    target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
    target.mContentLayout = finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout, "field 'mContentLayout'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mValue = finder.castView((View) finder.findRequiredView(source, R.id.value, "field 'mValue'"), R.id.value, "field 'mValue'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mContentLayout = null;
    target.mTitle = null;
    target.mValue = null;
  }
}
