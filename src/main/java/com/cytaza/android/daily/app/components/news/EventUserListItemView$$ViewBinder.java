/*
 * Fills the avatar and name fields of a user row from its layout by id on bind, casting each to
 * its field type, and sets both back to null on unbind.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;

public class EventUserListItemView$$ViewBinder<T extends EventUserListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAvatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
    target.mName = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
  }

  @Override public void unbind(final T target) {
    target.mAvatar = null;
    target.mName = null;
  }
}
