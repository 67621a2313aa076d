/*
 * Connects IdeaViewScreen's fourteen view fields to the views with matching ids in its layout, and
 * releases them again. bind looks up each id on the source and fails with the field's name when a
 * view is absent. Where a field is narrower than View, bind also casts the view to the field's
 * type. unbind sets every one of those fields back to null. IdeaViewScreen's init runs this
 * binding before it touches any of these fields.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.ColorFilterStateButton;
import com.cytaza.android.daily.app.components.news.widget.HorizontalUsersListViewLayout;

public class IdeaViewScreen$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.IdeaViewScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled one by one in this order, so the first missing or mistyped view ends the
   * binding and the fields after it stay unset. Fields declared as plain View, such as
   * mVoteButtonsLyaout, mProgressBar and mContainer, take the found view without castView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vote_state, "field 'mVoteState'");
    target.mVoteState = (RobotoTextView) finder.castView(view, R.id.vote_state, "field 'mVoteState'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = (TextView) finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.vote_ended_result, "field 'mVoteEndedResult'");
    target.mVoteEndedResult = (TextView) finder.castView(view, R.id.vote_ended_result, "field 'mVoteEndedResult'");
    view = finder.findRequiredView(source, R.id.vote_buttons_layout, "field 'mVoteButtonsLyaout'");
    target.mVoteButtonsLyaout = view;
    view = finder.findRequiredView(source, R.id.vote_up_button, "field 'mVoteUpButton'");
    target.mVoteUpButton = (ColorFilterStateButton) finder.castView(view, R.id.vote_up_button, "field 'mVoteUpButton'");
    view = finder.findRequiredView(source, R.id.vote_down_button, "field 'mVoteDownButton'");
    target.mVoteDownButton = (ColorFilterStateButton) finder.castView(view, R.id.vote_down_button, "field 'mVoteDownButton'");
    view = finder.findRequiredView(source, R.id.votes_count, "field 'mVotesCount'");
    target.mVotesCount = (TextView) finder.castView(view, R.id.votes_count, "field 'mVotesCount'");
    view = finder.findRequiredView(source, R.id.vote_separator, "field 'voteSeparator'");
    target.voteSeparator = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.users_list_layout, "field 'mUsersListLayout'");
    target.mUsersListLayout = view;
    view = finder.findRequiredView(source, R.id.users_list, "field 'mUsersList'");
    target.mUsersList = (HorizontalUsersListViewLayout) finder.castView(view, R.id.users_list, "field 'mUsersList'");
    view = finder.findRequiredView(source, R.id.users_list_progress_bar, "field 'mUsersListProgressBar'");
    target.mUsersListProgressBar = (ProgressBar) finder.castView(view, R.id.users_list_progress_bar, "field 'mUsersListProgressBar'");
    view = finder.findRequiredView(source, R.id.voters_count_text, "field 'mVotersCountText'");
    target.mVotersCountText = (TextView) finder.castView(view, R.id.voters_count_text, "field 'mVotersCountText'");
  }

  /**
   * Clears exactly the fields bind set, so any later use of them in IdeaViewScreen would throw
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mVoteState = null;
    target.mScore = null;
    target.mVoteEndedResult = null;
    target.mVoteButtonsLyaout = null;
    target.mVoteUpButton = null;
    target.mVoteDownButton = null;
    target.mVotesCount = null;
    target.voteSeparator = null;
    target.mProgressBar = null;
    target.mContainer = null;
    target.mUsersListLayout = null;
    target.mUsersList = null;
    target.mUsersListProgressBar = null;
    target.mVotersCountText = null;
  }
}
