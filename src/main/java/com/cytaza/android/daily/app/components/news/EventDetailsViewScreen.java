/*
 * Shows one event post as a vertical panel with its date, times and place, the viewer's RSVP
 * buttons, four attendance counters and an avatar strip for the chosen counter. init binds the
 * views, registers for PostLoadedEvent and renders a cached post at once; otherwise setData runs
 * when the matching load event arrives. A reply tap goes through setAttending, which updates
 * counts, buttons and cached avatar pages locally before setRsvp sends it, then refetches on
 * success or reverts on failure. The four cached pages, four counts, the viewer's reply, the shown
 * category and attendingInProgress are shared by all these paths.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.widget.StateButton;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.HorizontalUsersListView;
import com.cytaza.android.daily.app.components.news.widget.HorizontalUsersListViewLayout;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.Person;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

// Attendance types: 0 = not responded, 1 = going, 2 = not going, 3 = maybe
public class EventDetailsViewScreen extends LinearLayout implements View.OnClickListener, AppContextEventSubscriber, HorizontalUsersListView.OnAvatarClickListener {

    /**
     * Full weekday and month names with day and year, used as the first half of the time-and-place
     * line.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
    /**
     * Twelve-hour clock with an AM/PM marker, used for the start time and for an end time on the
     * same day.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Month name, day, a literal "at" and the twelve-hour time, used when the event ends on a
     * different day from its start.
     */
    private static final DateFormat endTimeFormat = new SimpleDateFormat("MMMM dd 'at' hh:mm a");

    @Bind(R.id.time_and_place)
    public RobotoTextView mTimeAndPlace;

    @Bind(R.id.start_time)
    public RobotoTextView mStartTime;

    @Bind(R.id.end_time)
    public RobotoTextView mEndTime;

    @Bind(R.id.event_status_text)
    public RobotoTextView mEventStatusText;

    @Bind(R.id.rsvp_layout)
    public View mRsvpLayout;

    @Bind(R.id.yes_button)
    public StateButton mYesButton;

    @Bind(R.id.no_button)
    public StateButton mNoButton;

    @Bind(R.id.maybe_button)
    public StateButton mMaybeButton;

    @Bind(R.id.yes_no_separator)
    public View mYesNoSeparator;

    @Bind(R.id.no_maybe_separator)
    public View mNoMaybeSeparator;

    @Bind(R.id.add_to_calendar)
    public View mAddToCalendar;

    @Bind(R.id.counts_layout)
    public View mCountsLayout;

    @Bind(R.id.going_count)
    public RobotoTextView mGoingCount;

    @Bind(R.id.not_going_count)
    public RobotoTextView mNotGoingCount;

    @Bind(R.id.maybe_count)
    public RobotoTextView mMaybeGointCount;

    @Bind(R.id.not_responded_count)
    public RobotoTextView mNotRespondedCount;

    @Bind(R.id.users_list)
    public HorizontalUsersListViewLayout mUsersList;

    @Bind(R.id.going_layout)
    public View mGoingLayout;

    @Bind(R.id.not_going_layout)
    public View mNotGoingLayout;

    @Bind(R.id.maybe_going_layout)
    public View mMaybeGoingLayout;

    @Bind(R.id.not_responded_layout)
    public View mNotRespondedLayout;

    @Bind(R.id.users_list_progress_bar)
    public ProgressBar mUsersListProgressBar;

    @Bind(R.id.going_text)
    public RobotoTextView mGoingText;

    @Bind(R.id.not_going_text)
    public RobotoTextView mNotGoingText;

    @Bind(R.id.maybe_text)
    public RobotoTextView mMaybeGoingText;

    @Bind(R.id.not_responded_count_text)
    public RobotoTextView mNotRespondedText;

    /**
     * The post last passed to setData or found in the cache by init; setRsvp and
     * addEventToCalendar read its id, origin and text from here.
     */
    private Post mEvent;
    private User mMe;
    /**
     * First page of avatars per category, as returned by the attendee requests. Null means not
     * fetched yet, which makes showUsersAvatarsList start a request; revertAttending sets all four
     * back to null.
     */
    private List<User> unansweredUsers;
    private List<User> goingUsers;
    private List<User> notGoingUsers;
    private List<User> maybeUsers;
    /**
     * Totals per category, read from the post in setData and then moved by one at a time by
     * changeAttendanceCount as the viewer changes reply, so the counters update without a reload.
     */
    private int unanswered;
    private int going;
    private int notGoing;
    private int maybe;
    private int mColorGray;
    private int mColorPrimary;
    private String mEventId;
    /**
     * The viewer's own reply, 0 to 3. setRsvp reads it as the previous value before setAttending
     * overwrites it.
     */
    private int mCurrentAttendance;
    /**
     * Category whose avatars are on screen; fetch results for any other category are stored but
     * not rendered.
     */
    private int mCurrentUsersListShowing;
    /**
     * True only when the viewer has no reply and appears among the unanswered invitees, meaning
     * the viewer is counted in unanswered and must be subtracted from it when replying.
     */
    private boolean isAwaitingResponse;

    private GlobalSource mGlobalSource;

    /**
     * Set only by setRsvp. While it is true, onClick ignores everything except the calendar
     * control; fetch callbacks and RSVP failure clear it.
     */
    private boolean attendingInProgress = false;

    public EventDetailsViewScreen(Context context, String eventId, GlobalSource globalSource) {
        super(context);
        // init runs before mGlobalSource is assigned, so nothing reached from init can use the
        // global source yet.
        init(eventId);
        mGlobalSource = globalSource;
    }

    protected void init(String eventId) {
        // The layout must be inflated into this view before ButterKnife.bind, because bind looks
        // the ids up among this view's children.
        inflate(getContext(), R.layout.event_deatils_view_screen, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        mStartTime.setBold(true);
        // Each reply button gets the same pair of pressed and unpressed styles, differing only in
        // its label, and then starts unselected.
        mYesButton.setPressed(R.string.yes, R.color.theme_primary, R.drawable.selector_button_hollow_no_corners, 0);
        mYesButton.setUnPressed(R.string.yes, R.color.white, R.drawable.selector_button_full_no_corners, 0);
        mNoButton.setPressed(R.string.no, R.color.theme_primary, R.drawable.selector_button_hollow_no_corners, 0);
        mNoButton.setUnPressed(R.string.no, R.color.white, R.drawable.selector_button_full_no_corners, 0);
        mMaybeButton.setPressed(R.string.maybe, R.color.theme_primary, R.drawable.selector_button_hollow_no_corners, 0);
        mMaybeButton.setUnPressed(R.string.maybe, R.color.white, R.drawable.selector_button_full_no_corners, 0);
        mYesButton.setState(false);
        mNoButton.setState(false);
        mMaybeButton.setState(false);
        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);
        mMaybeButton.setOnClickListener(this);
        mAddToCalendar.setOnClickListener(this);
        mGoingLayout.setOnClickListener(this);
        mNotGoingLayout.setOnClickListener(this);
        mMaybeGoingLayout.setOnClickListener(this);
        mNotRespondedLayout.setOnClickListener(this);
        mMe = DailyContext.getContext().getRelatedDataHandler().getMe();
        mColorGray = AndroidUtils.getColor(R.color.text_grey);
        mColorPrimary = AndroidUtils.getColor(R.color.theme_primary);
        mEventId = eventId;

        // Registers this view for PostLoadedEvent through the hosting Activity. The cast requires
        // the context passed to the constructor to be an Activity, or it throws
        // ClassCastException.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity(((Activity)getContext()), this);

        // A cached post renders at once; otherwise the panel stays unfilled until
        // onEventMainThread receives a load for this id.
        mEvent = DailyContext.getContext().getPostsDataHandler().getPost(mEventId, true);
        if(mEvent != null) {
            setData(mEvent);
        }
    }

    /**
     * Ignores loads for other posts. Each matching load calls setData again, which resets the
     * counts and the reply from the server copy.
     */
    public void onEventMainThread(PostLoadedEvent event) {
        if(!event.getPostId().equals(mEventId)) {
            return;
        }
        setData(event.getPost());
    }

    /**
     * The calendar control works even while a request is pending. The buttons map yes, no and
     * maybe to 1, 2 and 3, and the counter layouts to 1, 2, 3 and 0.
     */
    @Override
    public void onClick(View v) {
        if(v == mAddToCalendar) {
            addEventToCalendar();
        } else if(!attendingInProgress){
            if(v == mYesButton) {
                setAttending(1);
            } else if(v == mNoButton) {
                setAttending(2);
            } else if(v == mMaybeButton) {
                setAttending(3);
            } else if(v == mGoingLayout) {
                showUsersList(1);
            } else if(v == mNotGoingLayout) {
                showUsersList(2);
            } else if(v == mMaybeGoingLayout) {
                showUsersList(3);
            } else if(v == mNotRespondedLayout) {
                showUsersList(0);
            }
        }
    }

    /**
     * Records the category as shown before fetching, so the fetch callback can tell whether its
     * result is still wanted.
     */
    private void showUsersList(int attendanceType, boolean forceFetch) {
        setCountersColors(attendanceType);
        mCurrentUsersListShowing = attendanceType;
        showUsersAvatarsList(attendanceType, forceFetch);
    }

    private void showUsersList(int attendanceType) {
        showUsersList(attendanceType, false);
    }

    /**
     * Resets all four counters to gray with no underline, then colors and underlines only the
     * chosen one. A type outside 0 to 3 leaves all four gray.
     */
    private void setCountersColors(int attendanceType) {
        mGoingText.setTextColor(mColorGray);
        mGoingText.setPaintFlags(0);
        mGoingCount.setTextColor(mColorGray);
        mNotGoingText.setTextColor(mColorGray);
        mNotGoingText.setPaintFlags(0);
        mNotGoingCount.setTextColor(mColorGray);
        mMaybeGoingText.setTextColor(mColorGray);
        mMaybeGoingText.setPaintFlags(0);
        mMaybeGointCount.setTextColor(mColorGray);
        mNotRespondedText.setTextColor(mColorGray);
        mNotRespondedText.setPaintFlags(0);
        mNotRespondedCount.setTextColor(mColorGray);
        switch (attendanceType) {
            case 0:
                mNotRespondedCount.setTextColor(mColorPrimary);
                mNotRespondedText.setTextColor(mColorPrimary);
                mNotRespondedText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 1:
                mGoingCount.setTextColor(mColorPrimary);
                mGoingText.setTextColor(mColorPrimary);
                mGoingText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 2:
                mNotGoingCount.setTextColor(mColorPrimary);
                mNotGoingText.setTextColor(mColorPrimary);
                mNotGoingText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 3:
                mMaybeGointCount.setTextColor(mColorPrimary);
                mMaybeGoingText.setTextColor(mColorPrimary);
                mMaybeGoingText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
        }
    }

    /**
     * Any type other than 1, 2 or 3 falls to the unanswered list, so for example -1 behaves like
     * 0; getTotalNumOfUsers below maps types the same way.
     */
    private List<User> getUsersListByType(int attendanceType) {
        switch (attendanceType) {
            case 1:
                return goingUsers;
            case 2:
                return notGoingUsers;
            case 3:
                return maybeUsers;
            default:
                return unansweredUsers;
        }
    }

    private int getTotalNumOfUsers(int attendanceType) {
        switch (attendanceType) {
            case 1:
                return going;
            case 2:
                return notGoing;
            case 3:
                return maybe;
            default:
                return unanswered;
        }
    }

    /**
     * Uses the cached page unless it is missing or forceFetch is set. Otherwise it swaps the
     * progress bar for the list and passes the page together with the category's total and its
     * empty-state string.
     */
    private void showUsersAvatarsList(final int attendanceType, boolean forceFetch) {
        final int emptyString = getEmptyStringForType(attendanceType);
        List<User> users = getUsersListByType(attendanceType);
        if(users == null || forceFetch) {
            fetchUsersList(attendanceType);
        } else {
            mUsersListProgressBar.setVisibility(View.GONE);
            mUsersList.setVisibility(View.VISIBLE);
            mUsersList.setUsers(users, getTotalNumOfUsers(attendanceType), emptyString);
        }
    }

    /**
     * Each success stores the page in its cache field and re-renders it while its category is still
     * the one shown. A failure clears attendingInProgress and hides the progress bar, re-rendering a
     * cached page if there is one. A type outside 0-3 starts no request.
     */
    private void fetchUsersList(final int attendanceType) {
        // The list stays hidden behind the progress bar until one of the callbacks below renders
        // it or hides the bar.
        mUsersListProgressBar.setVisibility(View.VISIBLE);
        mUsersList.setVisibility(View.GONE);
        switch (attendanceType) {
            case 1:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventYesAttendees(mEventId, 10, null, "0", new RestCallback<Pagination<User>>() {
                    @Override
                    public void failure(RestError restError) {
                        onUsersListFailure(attendanceType);
                    }

                    @Override
                    public void success(Pagination<User> data, Response response) {
                        goingUsers = data.getData();
                        onUsersListLoaded(attendanceType);
                    }
                });
                break;
            case 2:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventNoAttendees(mEventId, 10, null, "0", new RestCallback<Pagination<User>>() {
                    @Override
                    public void failure(RestError restError) {
                        onUsersListFailure(attendanceType);
                    }

                    @Override
                    public void success(Pagination<User> data, Response response) {
                        notGoingUsers = data.getData();
                        onUsersListLoaded(attendanceType);
                    }
                });
                break;
            case 3:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventMaybeAttendees(mEventId, 10, null, "0", new RestCallback<Pagination<User>>() {
                    @Override
                    public void failure(RestError restError) {
                        onUsersListFailure(attendanceType);
                    }

                    @Override
                    public void success(Pagination<User> data, Response response) {
                        maybeUsers = data.getData();
                        onUsersListLoaded(attendanceType);
                    }
                });
                break;
            case 0:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventNotRespondedAttendees(mEventId, 10, null, "0", new RestCallback<Pagination<User>>() {
                    @Override
                    public void failure(RestError restError) {
                        onUsersListFailure(attendanceType);
                    }

                    @Override
                    public void success(Pagination<User> data, Response response) {
                        unansweredUsers = data.getData();
                        onUsersListLoaded(attendanceType);
                    }
                });
                break;
        }
    }

    /**
     * Renders only if the user has not switched categories meanwhile. Passing false reads the page
     * just stored, so it does not fetch again. The flag is cleared whichever category finished.
     */
    private void onUsersListLoaded(int attendanceType) {
        if (attendanceType == mCurrentUsersListShowing) {
            showUsersAvatarsList(attendanceType, false);
        }
        attendingInProgress = false;
    }

    /**
     * With no cached page for the category, both the bar and the list end up hidden, leaving the
     * strip empty.
     */
    private void onUsersListFailure(int attendanceType) {
        attendingInProgress = false;
        mUsersListProgressBar.setVisibility(View.GONE);
        if(getUsersListByType(attendanceType) != null) {
            showUsersAvatarsList(attendanceType, false);
        }
    }

    /**
     * Clears all three buttons and shows both separators, then selects the chosen button and hides
     * the separators that touch it. Yes hides yes/no, no hides both, maybe hides no/maybe, and 0
     * leaves everything unselected.
     */
    private void setAttendance(int attendanceType) {
        mYesButton.setState(false);
        mNoButton.setState(false);
        mMaybeButton.setState(false);
        mYesNoSeparator.setVisibility(View.VISIBLE);
        mNoMaybeSeparator.setVisibility(View.VISIBLE);
        switch (attendanceType) {
            case 1:
                mYesButton.setState(true);
                mYesNoSeparator.setVisibility(View.GONE);
                break;
            case 2:
                mNoButton.setState(true);
                mNoMaybeSeparator.setVisibility(View.GONE);
                mYesNoSeparator.setVisibility(View.GONE);
                break;
            case 3:
                mMaybeButton.setState(true);
                mNoMaybeSeparator.setVisibility(View.GONE);
                break;
        }
        showCounts();
    }

    /**
     * Repeating the current reply does nothing. setRsvp must run first so that it captures the old
     * reply, and updateMeInUsersList must run before mCurrentAttendance changes because it uses
     * the old value to find the list to remove the viewer from. For example, if going is 5,
     * unanswered is 3 and the viewer is awaiting a reply, tapping Yes gives going 6 and unanswered
     * 2. An uninvited viewer with no reply only raises going.
     */
    private void setAttending(int attendanceType) {
        if(attendanceType != mCurrentAttendance) {
            setRsvp(attendanceType);
            if (mCurrentAttendance != 0 || isAwaitingResponse) {
                changeAttendanceCount(mCurrentAttendance, false);
            }
            setCountersColors(attendanceType);
            changeAttendanceCount(attendanceType, true);
            setAttendance(attendanceType);
            updateMeInUsersList(attendanceType);
            mCurrentAttendance = attendanceType;
        }
    }

    /**
     * Success forces a refetch of the chosen category, and that fetch's callbacks clear the flag.
     * Failure clears the flag and restores the previous reply, counts and buttons, dropping the
     * cached pages.
     */
    private void setRsvp(int attendance) {
        // Captured here because setAttending overwrites mCurrentAttendance after this call
        // returns.
        final int previousAttendance = mCurrentAttendance;
        attendingInProgress = true;
        mUsersListProgressBar.setVisibility(View.VISIBLE);
        mUsersList.setVisibility(View.GONE);
        DailyCommonModuleServiceImpl.getInstance().getDailyService().setEventRsvp(mEvent.getId(), attendance, new RestCallback<Response>() {
            @Override
            public void failure(RestError restError) {
                attendingInProgress = false;
                revertAttending(attendance, previousAttendance);
            }

            @Override
            public void success(Response data, Response response2) {
                // Switches the shown category to the new reply and forces a refetch so the strip
                // reflects the server.
                showUsersList(attendance, true);
            }
        });
    }

    /**
     * Mirrors the count changes made in setAttending, using the same rule for when the previous
     * category counted the viewer. All cached pages are dropped because updateMeInUsersList had
     * edited them. showUsersList then refetches the still-current category and moves the highlight
     * back to it.
     */
    private void revertAttending(int attendanceType, int previousType) {
        changeAttendanceCount(attendanceType, false);
        if (previousType != 0 || isAwaitingResponse) {
            changeAttendanceCount(previousType, true);
        }
        mCurrentAttendance = previousType;
        setAttendance(previousType);
        unansweredUsers = null;
        goingUsers = null;
        notGoingUsers = null;
        maybeUsers = null;
        showUsersList(mCurrentUsersListShowing);
    }

    /**
     * No lower bound is applied, and a type outside 0 to 3 changes nothing.
     */
    private void changeAttendanceCount(int attendanceType, boolean increase) {
        switch (attendanceType) {
            case 1:
                if(increase) {
                    going++;
                } else {
                    going--;
                }
                break;
            case 2:
                if(increase) {
                    notGoing++;
                } else {
                    notGoing--;
                }
                break;
            case 3:
                if(increase) {
                    maybe++;
                } else {
                    maybe--;
                }
                break;
            case 0:
                if(increase) {
                    unanswered++;
                } else {
                    unanswered--;
                }
                break;
        }
    }

    /**
     * Appends the viewer to the new category's page only if that page is loaded. It then removes
     * the first entry with the viewer's id from the old category's page. The break after remove
     * matters: continuing a for-each over a list just modified would throw
     * ConcurrentModificationException.
     */
    private void updateMeInUsersList(int attendanceType) {
        if(getUsersListByType(attendanceType) != null) {
            getUsersListByType(attendanceType).add(mMe);
        }
        List<User> currentUsers = getUsersListByType(mCurrentAttendance);
        if(currentUsers != null) {
            for (User user : currentUsers) {
                if(user.getId().equals(mMe.getId())) {
                    currentUsers.remove(user);
                    break;
                }
            }
        }
    }

    private void addEventToCalendar() {
        Content origin = mEvent.getOrigin();
        // An edit intent with the calendar event MIME type and the calendar provider's extra keys,
        // so a calendar app opens prefilled with the times in milliseconds, title, location and
        // summary.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", origin.getStartDate().getMills());
        intent.putExtra("endTime", origin.getEndDate().getMills());
        intent.putExtra("title", mEvent.getSubject());
        intent.putExtra("eventLocation", origin.location);
        intent.putExtra("description", mEvent.getBodySummary());
        ActivityUtils.startActivity(intent);
    }

    private void setData(Post post) {
        // The id and post are stored even when origin is null, but then nothing is rendered.
        mEventId = post.getId();
        mEvent = post;
        Content origin = post.getOrigin();
        if(origin == null) {
            return;
        }

        // The awaiting flag is reset and recomputed before setAttendance. setAttendance shows the
        // old counts here, and they are shown again once the counts are read below.
        mCurrentAttendance = origin.attendance.response;
        isAwaitingResponse = false;
        if(mCurrentAttendance == 0) {
            checkIfAwaitingResponse();
        }
        setAttendance(mCurrentAttendance);

        Date startDate = origin.getStartDate().asDateTime().toDateInstance();
        Date endDate = origin.getEndDate().asDateTime().toDateInstance();

        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(startDate);
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTime(endDate);

        mStartTime.setText("Starts at " + timeFormat.format(startDate));
        // The event counts as multi-day when the weekday or the week of year differs. For example,
        // a start and end on the same Monday gives "Ends at" and a time, while ending on Tuesday
        // gives "Ends on" with the month and day.
        if (startDateCal.get(Calendar.DAY_OF_WEEK) != endDateCal.get(Calendar.DAY_OF_WEEK) || startDateCal.get(Calendar.WEEK_OF_YEAR) != endDateCal.get(Calendar.WEEK_OF_YEAR)) {
            mEndTime.setText("Ends on " + endTimeFormat.format(endDate));
        } else {
            mEndTime.setText("Ends at " + timeFormat.format(endDate));
        }

        mTimeAndPlace.setText(String.format("%s at %s", dateFormat.format(origin.getStartDate().asDateTime().toDateInstance()), origin.location));

        boolean isEventEnded = eventEnded(origin);
        boolean isEventFull = isEventFull(origin);
        boolean isClosed = isEventClosed(origin);

        // When the viewer cannot reply, the calendar control is hidden if the event has ended, is
        // full or is closed. The status text shows for those cases unless shouldShowRsvpLayout
        // keeps the buttons. The text is chosen in the order ended, full, closed, then member-only
        // group, and is empty when none of them applies.
        if (!origin.attendance.canAttend) {
            boolean shouldShowRsvpLayout = shouldShowRsvpLayout(origin);

            mAddToCalendar.setVisibility((isEventEnded || isEventFull || isClosed) ? View.GONE : View.VISIBLE);
            mEventStatusText.setVisibility((isEventEnded || isEventFull || isClosed) && !shouldShowRsvpLayout ? View.VISIBLE : View.GONE);
            mRsvpLayout.setVisibility(shouldShowRsvpLayout ? View.VISIBLE : View.GONE);

            int eventNoAttendingTextResourceId = 0;
            if (isEventEnded) {
                eventNoAttendingTextResourceId = R.string.event_ended_text;
            } else if (isEventFull) {
                eventNoAttendingTextResourceId = R.string.event_capped_text;
            } else if (isClosed) {
                eventNoAttendingTextResourceId = R.string.event_closed_text;
            } else if (origin.attendance.canJoinGroupToContribute) {
                eventNoAttendingTextResourceId = R.string.event_in_member_only_group_text;
            }
            mEventStatusText.setText(eventNoAttendingTextResourceId == 0 ? "" : getResources().getString(eventNoAttendingTextResourceId));
        } else {
            mRsvpLayout.setVisibility(View.VISIBLE);
            mAddToCalendar.setVisibility(View.VISIBLE);
            mEventStatusText.setVisibility(View.GONE);
        }

        // The channel is cast only when its type reports itself as a channel; in any other case
        // the restriction check below is skipped.
        NChannel channel = mEvent.getChannel() != null && mEvent.getChannel().getType().isChannel() ? (NChannel) mEvent.getChannel() : null;

        if (channel != null && channel.isPrivateOrRestricted() && !channel.canCreateContents()) {
            mAddToCalendar.setVisibility(View.GONE);
            mEventStatusText.setVisibility(View.VISIBLE);
        }

        going = origin.attendance.yesAttendees.count;
        notGoing = origin.attendance.noAttendees.count;
        maybe = origin.attendance.maybeAttendees.count;
        unanswered = origin.attendance.unansweredInvitees.count;
        showCounts();

        mUsersList.setAvatarOnClickListener(this);

        // The first strip shown is not-responded for an awaiting viewer, the viewer's own category
        // after a reply, and going otherwise.
        if(isAwaitingResponse) {
            showUsersList(0);
        } else if(mCurrentAttendance != 0) {
            showUsersList(mCurrentAttendance);
        } else {
            showUsersList(1);
        }
    }

    private boolean isEventFull(Content origin) {
        // A maxAttendees of -1 means no cap. With a cap of 20, 20 yes replies already make the
        // event full.
        return origin.maxAttendees != -1 && origin.attendance.yesAttendees.count >= origin.maxAttendees;
    }

    /**
     * Scans the yes attendees for the viewer's id; a viewer not among them gets false.
     */
    private boolean shouldShowRsvpLayout(Content content) {
        //if the user is attending we should show the RsvpLayout if the event is happening in the future
        for (Person user : content.attendance.yesAttendees.users) {
            if (user.getId().equals(mMe.getId())) return !eventEnded(content);
        }
        return false;
    }

    private boolean eventEnded(Content origin) {
        // Compares the end time with the device's current time.
        return origin.getEndDate().asDateTime().toDateInstance().before(new Date());
    }

    private boolean isEventClosed(Content origin) {
        // Matches only the exact lowercase string "closed".
        return origin.eventAccess != null
                && "closed".equals(origin.eventAccess);
    }

    /**
     * Reads the viewer's id from the context again rather than from mMe. It sets the flag on the
     * first match and never clears it, which is why setData resets it before the call.
     */
    private void checkIfAwaitingResponse() {
        String meId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
        List<User> usersList = mEvent.getOrigin().attendance.unansweredInvitees.convertedUsers;
        for (User user : usersList) {
            if(meId.equals(user.getId())) {
                isAwaitingResponse = true;
                return;
            }
        }
    }

    private void showCounts() {
        mGoingCount.setText(String.valueOf(going));
        mNotGoingCount.setText(String.valueOf(notGoing));
        mMaybeGointCount.setText(String.valueOf(maybe));
        mNotRespondedCount.setText(String.valueOf(unanswered));
        // Also makes the counts row visible, so the first call from setAttendance or setData
        // reveals it.
        mCountsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAvatarClick(String userId) {
        // A non-null id posts a profile-open event tagged with this screen's global source. A null
        // id opens the full list screen for the category currently shown.
        if(userId != null) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(userId, mGlobalSource));
        } else {
            openUsersListScreen();
        }
    }

    private void openUsersListScreen() {
        ActivityUtils.startActivity(EventUsersListActivity.createIntentWithParam(mCurrentUsersListShowing, mEventId));
    }

    private int getEmptyStringForType(int attendanceType) {
        switch (attendanceType) {
            case 1:
                return R.string.event_empty_going;
            case 2:
                return R.string.event_empty_not_going;
            case 3:
                return R.string.event_empty_maybe;
            default:
                return R.string.event_empty_not_responded;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After the normal layout, moves the not-going and maybe counters so the four are spaced
        // evenly between going and not-responded. For example, with going's right edge at 100,
        // not-responded's left edge at 400 and widths of 80 and 70, padding is (300 - 150) / 3 =
        // 50, placing them at 150 and 280. Integer division drops any remainder. It is skipped
        // until both have a measured width.
        if(mNotGoingLayout.getMeasuredWidth() > 0 && mMaybeGoingLayout.getMeasuredWidth() > 0) {
            int padding = (mNotRespondedLayout.getLeft() - mGoingLayout.getRight() - (mMaybeGoingLayout.getMeasuredWidth() + mNotGoingLayout.getMeasuredWidth())) / 3;
            LayoutUtils.layout(mNotGoingLayout, mGoingLayout.getRight() + padding, mGoingLayout.getTop());
            LayoutUtils.layout(mMaybeGoingLayout, mNotGoingLayout.getRight() + padding, mGoingLayout.getTop());
        }
    }
}
