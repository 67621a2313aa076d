/*
 * Binder for ButterKnife that looks up the avatar and name views of a participant row by id and
 * casts them into the row's public fields. findRequiredView fails when a view is missing, and
 * unbind clears both fields. The ids and field types here must stay in step with the @Bind
 * annotations in DirectMessageParticipantsItemView.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;

public class DirectMessageParticipantsItemView$$ViewBinder<T extends DirectMessageParticipantsItemView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.direct_message_participants_list_item_avatar, "field 'mAvatar'");
        target.mAvatar = (DailyAvatarImageView) finder.castView(view, R.id.direct_message_participants_list_item_avatar, "field 'mAvatar'");
        view = (View) finder.findRequiredView(source, R.id.direct_message_participants_list_item_name, "field 'mName'");
        target.mName = (RobotoTextView) finder.castView(view, R.id.direct_message_participants_list_item_name, "field 'mName'");
    }

    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mName = null;
    }
}
