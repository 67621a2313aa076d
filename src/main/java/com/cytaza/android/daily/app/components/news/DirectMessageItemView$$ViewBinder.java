/*
 * Binds the four annotated view fields of a DirectMessageItemView to views found by id in the
 * given source, and clears them on unbind. findRequiredView fails with an exception naming the
 * field when an id is missing, and castView checks that the view has the field's type.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;

public class DirectMessageItemView$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.DirectMessageItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.direct_message_item_view_avatar, "field 'mAvatar'");
    target.mAvatar = (DailyAvatarImageView) finder.castView(view, R.id.direct_message_item_view_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.direct_message_item_view_name, "field 'mName'");
    target.mName = (RobotoTextView) finder.castView(view, R.id.direct_message_item_view_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.direct_message_item_view_time, "field 'mDate'");
    target.mDate = (RobotoTextView) finder.castView(view, R.id.direct_message_item_view_time, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.direct_message_item_view_message, "field 'mMessage'");
    target.mMessage = (JiveContentWebView) finder.castView(view, R.id.direct_message_item_view_message, "field 'mMessage'");
  }

  /**
   * Clearing the references drops the target's hold on the views; after this the fields read as
   * null.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mDate = null;
    target.mMessage = null;
  }
}
