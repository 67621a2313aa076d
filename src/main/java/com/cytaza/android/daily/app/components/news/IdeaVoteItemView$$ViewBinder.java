/*
 * Fills an IdeaVoteItemView's avatar, name and icon fields from its layout, and its up and down
 * color fields from resources; unbind clears only the view fields.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;

public class IdeaVoteItemView$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.IdeaVoteItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each missing id makes findRequiredView fail with the given field name, and castView checks the
   * view's type. The two colors are read through the source's context, after the views are bound.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (DailyAvatarImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.mVotedownColor = res.getColor(R.color.text_grey);
    target.mVoteupColor = res.getColor(R.color.idea_vote_up);
  }

  /**
   * The color fields are plain ints, so only the three view references are released.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mIcon = null;
  }
}
