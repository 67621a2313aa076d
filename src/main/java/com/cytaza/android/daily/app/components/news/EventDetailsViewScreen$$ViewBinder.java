/*
 * Wires the event details screen to its inflated layout. bind looks up each view by resource id in
 * the given source and stores it in the matching public field of the target, and unbind clears
 * those same fields. Fields declared as plain View are assigned directly, while typed fields go
 * through castView, so a view of the wrong class fails with that field's description. bind needs
 * the layout already inflated, which the screen's init does before it calls ButterKnife.bind.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;

public class EventDetailsViewScreen$$ViewBinder<T extends EventDetailsViewScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when the id
   * is missing from source. Binding stops at that field, and fields assigned before it stay set.
   * Each field is independent, so the order of the lookups does not change the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_and_place, "field 'mTimeAndPlace'");
    target.mTimeAndPlace = finder.castView(view, R.id.time_and_place, "field 'mTimeAndPlace'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTime'");
    target.mStartTime = finder.castView(view, R.id.start_time, "field 'mStartTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    view = finder.findRequiredView(source, R.id.event_status_text, "field 'mEventStatusText'");
    target.mEventStatusText = finder.castView(view, R.id.event_status_text, "field 'mEventStatusText'");
    // The RSVP row, the separators, the calendar control, the counts row and the four counter
    // layouts are declared as View on the screen, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.rsvp_layout, "field 'mRsvpLayout'");
    target.mRsvpLayout = view;
    view = finder.findRequiredView(source, R.id.yes_button, "field 'mYesButton'");
    target.mYesButton = finder.castView(view, R.id.yes_button, "field 'mYesButton'");
    view = finder.findRequiredView(source, R.id.no_button, "field 'mNoButton'");
    target.mNoButton = finder.castView(view, R.id.no_button, "field 'mNoButton'");
    view = finder.findRequiredView(source, R.id.maybe_button, "field 'mMaybeButton'");
    target.mMaybeButton = finder.castView(view, R.id.maybe_button, "field 'mMaybeButton'");
    view = finder.findRequiredView(source, R.id.yes_no_separator, "field 'mYesNoSeparator'");
    target.mYesNoSeparator = view;
    view = finder.findRequiredView(source, R.id.no_maybe_separator, "field 'mNoMaybeSeparator'");
    target.mNoMaybeSeparator = view;
    view = finder.findRequiredView(source, R.id.add_to_calendar, "field 'mAddToCalendar'");
    target.mAddToCalendar = view;
    view = finder.findRequiredView(source, R.id.counts_layout, "field 'mCountsLayout'");
    target.mCountsLayout = view;
    view = finder.findRequiredView(source, R.id.going_count, "field 'mGoingCount'");
    target.mGoingCount = finder.castView(view, R.id.going_count, "field 'mGoingCount'");
    view = finder.findRequiredView(source, R.id.not_going_count, "field 'mNotGoingCount'");
    target.mNotGoingCount = finder.castView(view, R.id.not_going_count, "field 'mNotGoingCount'");
    // The field name mMaybeGointCount is used exactly as it is declared on the screen, so renaming
    // it there needs the same change here and in unbind.
    view = finder.findRequiredView(source, R.id.maybe_count, "field 'mMaybeGointCount'");
    target.mMaybeGointCount = finder.castView(view, R.id.maybe_count, "field 'mMaybeGointCount'");
    view = finder.findRequiredView(source, R.id.not_responded_count, "field 'mNotRespondedCount'");
    target.mNotRespondedCount = finder.castView(view, R.id.not_responded_count, "field 'mNotRespondedCount'");
    view = finder.findRequiredView(source, R.id.users_list, "field 'mUsersList'");
    target.mUsersList = finder.castView(view, R.id.users_list, "field 'mUsersList'");
    view = finder.findRequiredView(source, R.id.going_layout, "field 'mGoingLayout'");
    target.mGoingLayout = view;
    view = finder.findRequiredView(source, R.id.not_going_layout, "field 'mNotGoingLayout'");
    target.mNotGoingLayout = view;
    view = finder.findRequiredView(source, R.id.maybe_going_layout, "field 'mMaybeGoingLayout'");
    target.mMaybeGoingLayout = view;
    view = finder.findRequiredView(source, R.id.not_responded_layout, "field 'mNotRespondedLayout'");
    target.mNotRespondedLayout = view;
    view = finder.findRequiredView(source, R.id.users_list_progress_bar, "field 'mUsersListProgressBar'");
    target.mUsersListProgressBar = finder.castView(view, R.id.users_list_progress_bar, "field 'mUsersListProgressBar'");
    view = finder.findRequiredView(source, R.id.going_text, "field 'mGoingText'");
    target.mGoingText = finder.castView(view, R.id.going_text, "field 'mGoingText'");
    view = finder.findRequiredView(source, R.id.not_going_text, "field 'mNotGoingText'");
    target.mNotGoingText = finder.castView(view, R.id.not_going_text, "field 'mNotGoingText'");
    view = finder.findRequiredView(source, R.id.maybe_text, "field 'mMaybeGoingText'");
    target.mMaybeGoingText = finder.castView(view, R.id.maybe_text, "field 'mMaybeGoingText'");
    view = finder.findRequiredView(source, R.id.not_responded_count_text, "field 'mNotRespondedText'");
    target.mNotRespondedText = finder.castView(view, R.id.not_responded_count_text, "field 'mNotRespondedText'");
  }

  /**
   * Sets every field bound above back to null, so the screen keeps no view references after
   * unbinding. When a view is added to or removed from bind, the same field has to be added to or
   * removed from this list.
   */
  @Override public void unbind(T target) {
    target.mTimeAndPlace = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mEventStatusText = null;
    target.mRsvpLayout = null;
    target.mYesButton = null;
    target.mNoButton = null;
    target.mMaybeButton = null;
    target.mYesNoSeparator = null;
    target.mNoMaybeSeparator = null;
    target.mAddToCalendar = null;
    target.mCountsLayout = null;
    target.mGoingCount = null;
    target.mNotGoingCount = null;
    target.mMaybeGointCount = null;
    target.mNotRespondedCount = null;
    target.mUsersList = null;
    target.mGoingLayout = null;
    target.mNotGoingLayout = null;
    target.mMaybeGoingLayout = null;
    target.mNotRespondedLayout = null;
    target.mUsersListProgressBar = null;
    target.mGoingText = null;
    target.mNotGoingText = null;
    target.mMaybeGoingText = null;
    target.mNotRespondedText = null;
  }
}
