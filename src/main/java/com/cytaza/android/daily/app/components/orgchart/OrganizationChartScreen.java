/*
 * Shows an organization chart as three stacked rows around a selected user and moves between
 * levels by shifting the margins of the rows' container. A hidden fourth helper row is placed
 * above or below the visible rows and revealed while a ValueAnimator slides the container. The
 * four row references are then rotated so the row pushed out becomes the next helper. Upward moves
 * come from a drag fed through dispatchTouchEvent or from top-row clicks posted as
 * OnOrgChartUserClicked events; downward moves come only from bottom-row clicks. The selected user
 * id controls the go-to-me menu item, and row load failures share one retry snackbar.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartLoadFail;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartUserClicked;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.events.OrgChartFindMeAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.OrgChartScrolledAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.OrgChartViewAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;

import java.util.ArrayList;
import java.util.List;

public class OrganizationChartScreen extends ViewScreen implements AppContextEventSubscriber
{
    /**
     * Id of the user the chart opens on, read from the "user.id" intent extra; it is used only for
     * the first analytics event and the first menu-visibility update, and later selections go
     * straight to onSelectedUserChanged.
     */
    private String mSelectedUserId;

    /**
     * Vertical container holding the four rows; its top and bottom margins are the only thing the
     * scroll code moves.
     */
    private LinearLayout mRowsContainer;

    private OrganizationChartRow mTopRow;

    private OrganizationChartRow mMiddleRow;

    private OrganizationChartRow mBottomRow;

    /**
     * Row kept GONE between animations; it is re-initialised for the incoming level, moved to the
     * first or last child slot, shown only while an up or down animation runs, then swapped with
     * the row that left the screen.
     */
    private OrganizationChartRow mTransitionHelperRow;

    /**
     * Each of these three animators is non-null only while its animation is active; each end
     * listener resets its field to null, and onUp checks the up animator so it does not centre the
     * chart over a running scroll-up.
     */
    private ValueAnimator mScrollUpAnimator;

    private ValueAnimator mScrollDownAnimator;

    private ValueAnimator mScrollCenterAnimator;

    private GestureDetectorCompat mGestureDetector;

    private ScrollUpGestureListener mScrollUpGestureListener;

    private MenuItem mMenuItemNavigateMe;

    /**
     * Created lazily on the first load failure.
     */
    private ErrorSnackbarHandler mOrgChartErrorHandler;

    public static enum AnimationSource
    {
        INITIAL,
        TOP_CHART,
        MIDDLE_CHART,
        BOTTOM_CHART;
    }

    public OrganizationChartScreen(Context context)
    {
        this(context, null);
    }

    public OrganizationChartScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganizationChartScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.screen_organization_chart);
        mSelectedUserId = getActivity().getIntent().getStringExtra("user.id");
        NUser selectedUser = (NUser) DailyContext.getContext().getRelatedDataHandler().getUser(mSelectedUserId, false);

        mRowsContainer = (LinearLayout) findViewById(R.id.container);

        mTransitionHelperRow = (OrganizationChartRow) findViewById(R.id.row_transition_helper);

        // Row types: 10 = top, 20 = middle, 30 = bottom
        mTopRow = (OrganizationChartRow) findViewById(R.id.row_top);
        mTopRow.init(selectedUser, 10);

        mMiddleRow = (OrganizationChartRow) findViewById(R.id.row_middle);
        mMiddleRow.init(selectedUser, 20);

        mBottomRow = (OrganizationChartRow) findViewById(R.id.row_bottom);
        mBottomRow.init(selectedUser, 30);

        // One listener instance is kept because dispatchTouchEvent also calls its onUp directly on
        // ACTION_UP, which GestureDetector does not report to an OnGestureListener.
        mScrollUpGestureListener = new ScrollUpGestureListener();
        mGestureDetector = new GestureDetectorCompat(getContext(), mScrollUpGestureListener);

        getActivity().setTitle(getContext().getString(R.string.org_chart_title));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Null until onCreate has built the detector.
        if (mGestureDetector != null)
        {
            // Every touch reaches the detector before the children see it, so a drag anywhere over
            // the rows can move the chart; the event is still dispatched normally afterwards, so
            // row clicks keep working.
            mGestureDetector.onTouchEvent(ev);

            // A release ends a partial drag: onUp springs the container back to centre unless a
            // scroll-up has already started.
            if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                mScrollUpGestureListener.onUp(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onShow()
    {
        // Reports whether the screen opened on the user's own chart ("Self") or on someone else's
        // ("Other").
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                new OrgChartViewAnalyticsEvent(DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(mSelectedUserId)
                        ? "Self" : "Other"));
    }

    @Override
    protected void onHide() {}

    @Override
    protected void onDestroy() {}

    /**
     * This looks like an incorrect implementation of a scroller, it is not.
     * The actual scrolling up -- and only scrolling up is completely handled as a result of scrolling
     * down.  The gesture listener only translates the rows with the finger until the drag passes half
     * of the top row height; then the whole chart is animated so the top row becomes the middle one.
     */
    private class ScrollUpGestureListener implements GestureDetector.OnGestureListener
    {
        /**
         * Copy of the first event of the gesture that already triggered a scroll-up; later
         * onScroll calls whose first event has the same coordinates are ignored, so one drag moves
         * the chart by one level only.
         */
        private MotionEvent ignoreInitialEvent;

        @Override
        public boolean onDown(MotionEvent e)
        {
            // The return value does not stop GestureDetector from reporting later scrolls, and
            // dispatchTouchEvent ignores it.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Not Used
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            // Not Used
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Scroll up
            ArrayList<NUser> topRowUsers = mTopRow.getRowUsers();
            // True when this gesture's first event matches the stored one in x and y, meaning this
            // drag has already produced an up animation.
            boolean isHorizintalScroll =
                    (ignoreInitialEvent != null && e1.getX() == ignoreInitialEvent.getX() &&
                            e1.getY() == ignoreInitialEvent.getY()) ? true : false;

            // With an empty top row there is no level above to move to, so the drag is ignored.
            if (!isHorizintalScroll && !topRowUsers.isEmpty())
            {
                // Positive when the finger has moved down since the gesture began; an upward drag
                // gives a negative value and stays in the translate branch.
                int marginTop = (int) (e2.getY() - e1.getY());

                int topRowHeight = mTopRow.getMeasuredHeight();
                // Example: with a 200 px top row, drags up to 99 px only offset the container, and
                // at 100 px the else branch starts the animation. A row height of 0 (not yet
                // measured) goes straight to the else branch.
                if (topRowHeight > 0 && marginTop < (topRowHeight / 2))
                {
                    // Translate
                    ((LinearLayout.MarginLayoutParams) mRowsContainer.getLayoutParams()).topMargin = marginTop;
                    ((LinearLayout.MarginLayoutParams) mRowsContainer.getLayoutParams()).bottomMargin = marginTop * -1;
                    // Top and bottom margins move by opposite amounts, so the rows shift without
                    // changing the total space the container takes.
                    mRowsContainer.requestLayout();
                }
                else
                {
                    // animate the whole thing up.
                    NUser topUser = topRowUsers.get(0);
                    // The first user of the top row becomes the new centre; onSelectedUserChanged
                    // needs the menu item to exist already.
                    onSelectedUserChanged(topUser.getId());

                    // The animation continues from the current drag offset: a 120 px drag starts
                    // it at -120 rather than at minus the full row height, which also selects the
                    // short linear timing.
                    animateOrgChartUp(topUser, marginTop * -1);
                    ignoreInitialEvent = MotionEvent.obtain(e1);
                }
            }
            // Always consumes the scroll, even when it is ignored.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            // Not Used
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        /**
         * Runs on every ACTION_UP, including after taps, where it animates the top margin
         * (possibly already 0) back to 0.
         */
        public void onUp(MotionEvent e)
        {
            // Animate back to center, unless the drag already started the up animation
            if (mScrollUpAnimator == null)
            {
                animateOrgChartCenter();
            }
        }
    }

    /**
     * Click path: starting at minus the full top-row height makes the two-argument overload choose
     * the long accelerate-decelerate timing.
     */
    private void animateOrgChartUp(final NUser upUser)
    {
        int topRowHeight = mTopRow.getMeasuredHeight();
        animateOrgChartUp(upUser, -topRowHeight);
    }

    private void animateOrgChartUp(final NUser upUser, int startOffset)
    {
        // Cancelling a started ValueAnimator also delivers onAnimationEnd, so any running scroll
        // finishes its row rotation and margin reset before the rows are re-typed below.
        stopActiveScrollAnimations();

        // Current Top Row -> Middle Row
        // Current Middle Row -> Bottom Row

        mTransitionHelperRow.init(upUser, 10);
        // Before the slide the rows are re-typed one level down: the helper loads the clicked user
        // as the new top (10), the current top re-centres on that user as the middle (20), and the
        // old middle becomes the bottom (30); the old bottom slides out and becomes the helper at
        // the end.
        mTopRow.init(upUser, 20);
        mMiddleRow.setRowType(30);

        // set the transition up row above top row.
        View currentSecondView = mRowsContainer.getChildAt(0);
        // The helper must be child 0 so it sits above the top row; after a down scroll it is the
        // last child instead.
        if (currentSecondView != mTransitionHelperRow)
        {
            mRowsContainer.removeView(mTransitionHelperRow);
            mRowsContainer.addView(mTransitionHelperRow, 0);
        }

        // topMargin animates from startOffset to 0 while bottomMargin is containerMargin minus
        // that value. With a 200 px row and a click (start -200), the margins go from (-200, 0) to
        // (0, -200), pulling the helper into view and pushing the bottom row out.
        final int containerMargin = mTopRow.getMeasuredHeight() * -1;

        mScrollUpAnimator = ValueAnimator.ofInt(startOffset, 0);
        mScrollUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                int va = ((Integer)valueAnimator.getAnimatedValue()).intValue();
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = va;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = containerMargin - va;
                mRowsContainer.requestLayout();
            }
        });

        mScrollUpAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The helper is shown only while sliding; between animations it is GONE and takes
                // no space.
                mTransitionHelperRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // swap Top / Bottom refs.
                OrganizationChartRow formerBottomRow = mBottomRow;
                // Each row reference moves down one level, matching the re-typing done before the
                // start; the helper becomes the top and the row that left at the bottom becomes
                // the hidden helper. Margins are reset in the same step because the rows now
                // already sit in their final order.
                mBottomRow = mMiddleRow;
                mMiddleRow = mTopRow;
                mTopRow = mTransitionHelperRow;
                mTransitionHelperRow = formerBottomRow;
                mTransitionHelperRow.setVisibility(View.GONE);

                // reset container margin
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = 0;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = 0;
                mRowsContainer.requestLayout();
                // Clearing the field lets onUp centre the chart again on the next release.
                mScrollUpAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // A full-row start means a click; any other start came from a drag and continues at linear
        // speed from the finger's position.
        if (startOffset == containerMargin)
        {
            mScrollUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mScrollUpAnimator.setDuration(AndroidUtils.getInteger(android.R.integer.config_longAnimTime));
        }
        else
        {
            // Smooth enough to match linear velocity of manual scrolling
            mScrollUpAnimator.setInterpolator(new LinearInterpolator());
            mScrollUpAnimator.setDuration(AndroidUtils.getInteger(android.R.integer.config_shortAnimTime));
        }

        mScrollUpAnimator.start();
    }

    private void animateOrgChartDown(final NUser downUser)
    {
        // Mirror of the up path for a bottom-row click: the chart moves one level down to the
        // clicked user.
        stopActiveScrollAnimations();

        // Current Middle Row -> Top Row
        // Current Bottom Row -> Middle Row

        mTransitionHelperRow.init(downUser, 30);
        // The current bottom row becomes the middle, centred on the clicked user, and the helper
        // loads that user's bottom level (30); the middle row clears its colleagues as it becomes
        // the top (10).
        mBottomRow.setRowType(20);
        mBottomRow.setSelectedUser(downUser);

        mMiddleRow.clearColleagues();
        mMiddleRow.setRowType(10);

        // set the transition down row below bottom row.
        View bottomCurrentSecondView = mRowsContainer.getChildAt(3);
        // Child index 3 is the last of the four rows, so the helper goes below the bottom row.
        if (bottomCurrentSecondView != mTransitionHelperRow)
        {
            mRowsContainer.removeView(mTransitionHelperRow);
            mRowsContainer.addView(mTransitionHelperRow, 3);
        }

        // Example with a 200 px bottom row: bottomMargin goes from -200 to 0 while topMargin goes
        // from 0 to -200, so the helper slides up into view and the old top row leaves above. Only
        // the long accelerate-decelerate timing is used, since no drag leads here.
        final int containerMargin = mBottomRow.getMeasuredHeight() * -1;

        mScrollDownAnimator = ValueAnimator.ofInt(containerMargin, 0);
        mScrollDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                int va = ((Integer)valueAnimator.getAnimatedValue()).intValue();
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = va;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = containerMargin - va;
                mRowsContainer.requestLayout();
            }
        });

        mScrollDownAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                mTransitionHelperRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // swap Top / Bottom refs.
                OrganizationChartRow formerBottomRow = mBottomRow;
                // Each row reference moves up one level, and the row that left at the top becomes
                // the hidden helper.
                mBottomRow = mTransitionHelperRow;
                mTransitionHelperRow = mTopRow;
                mTopRow = mMiddleRow;
                mMiddleRow = formerBottomRow;
                mTransitionHelperRow.setVisibility(View.GONE);

                // reset container margin
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = 0;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = 0;
                mRowsContainer.requestLayout();
                mScrollDownAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        mScrollDownAnimator.setDuration(AndroidUtils.getInteger(android.R.integer.config_longAnimTime));
        mScrollDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mScrollDownAnimator.start();
    }

    private void animateOrgChartCenter()
    {
        stopActiveScrollAnimations();

        // Starts from the current drag offset, and bottomMargin keeps mirroring it; a zero offset
        // still runs a short animation that ends at 0.
        final int startOffset = ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin;
        int topRowHeight = mTopRow.getMeasuredHeight();
        mScrollCenterAnimator = ValueAnimator.ofInt(startOffset, 0);
        mScrollCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                int va = ((Integer)valueAnimator.getAnimatedValue()).intValue();
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = va;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = -va;
                mRowsContainer.requestLayout();
            }
        });

        mScrollCenterAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            { // reset container margin
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).topMargin = 0;
                ((LinearLayout.MarginLayoutParams)mRowsContainer.getLayoutParams()).bottomMargin = 0;
                mRowsContainer.requestLayout();
                mScrollCenterAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        mScrollCenterAnimator.setDuration(AndroidUtils.getInteger(android.R.integer.config_shortAnimTime));
        mScrollCenterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mScrollCenterAnimator.start();
    }

    private void stopActiveScrollAnimations()
    {
        // Runs at the start of every animation, so only one of the three animators drives the
        // margins at a time.
        if(mScrollUpAnimator != null )
        {
            mScrollUpAnimator.cancel();
            mScrollUpAnimator = null;
        }

        if( mScrollCenterAnimator != null)
        {
            mScrollCenterAnimator.cancel();
            mScrollCenterAnimator = null;
        }

        if( mScrollDownAnimator != null )
        {
            mScrollDownAnimator.cancel();
            mScrollDownAnimator = null;
        }
    }

    /**
     * Start animations invoked by user actions on org chart.
     */
    public void onEventMainThread(OnOrgChartUserClicked onOrgChartRowUserClicked)
    {
        // Menu visibility is updated first, for every row type.
        onSelectedUserChanged(onOrgChartRowUserClicked.getUserClicked().getId());

        // Type 10 (top) moves the chart up to the clicked user and 30 (bottom) moves it down; 20
        // (middle) and any other value leave the chart where it is.
        switch(onOrgChartRowUserClicked.getRowType())
        {
            case 10:
                animateOrgChartUp(onOrgChartRowUserClicked.getUserClicked());
                break;
            case 20:
                break;
            case 30:
                animateOrgChartDown(onOrgChartRowUserClicked.getUserClicked());
                break;
        }

        // Analytics is sent for every click, including middle-row clicks that cause no scroll.
        boolean intialUserisMe = DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(onOrgChartRowUserClicked.getUserClicked().getId());
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                new OrgChartScrolledAnalyticsEvent(intialUserisMe ?
                        "Self" :
                        "Other"));
    }

    @Override
    protected void onOptionsMenuCreated(final Menu menu)
    {
        getActivity().getMenuInflater().inflate(R.menu.org_chart_menu, menu);
        mMenuItemNavigateMe = menu.findItem(R.id.menu_item_org_chart_go_to_me);
        // Clicks on the item's action view are routed by hand to onOptionsItemSelected, and only a
        // click while the item is enabled gets through; this is the only path that sends the
        // find-me analytics event.
        mMenuItemNavigateMe.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemNavigateMe.isEnabled()) {
                    onOptionsItemSelected(mMenuItemNavigateMe);
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new OrgChartFindMeAnalyticsEvent());
                }
            }
        });

        // First visibility update; onSelectedUserChanged needs mMenuItemNavigateMe, which is only
        // set above.
        onSelectedUserChanged(mSelectedUserId);
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_item_org_chart_go_to_me:
                onGoToMe();
                break;
        }

        // The item is passed to the superclass as well, whichever id it has.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces orgchart center user with me user.
     *
     */
    private void onGoToMe()
    {
        NUser meUser = (NUser) DailyContext.getContext().getRelatedDataHandler().getMe();

        // If the signed-in user is already in a visible row, a click event for that row is posted,
        // so the normal click handler animates (top or bottom) or only updates the menu (middle).
        // Otherwise all three rows are re-initialised around that user without animation.
        if (mTopRow != null && mTopRow.isUserExist(meUser.getId()))
        {
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartUserClicked(meUser, 10));
        }
        else if (mMiddleRow != null && mMiddleRow.isUserExist(meUser.getId()))
        {
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartUserClicked(meUser, 20));
        }
        else if (mBottomRow != null && mBottomRow.isUserExist(meUser.getId()))
        {
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartUserClicked(meUser, 30));
        }
        else
        {
            // Rows are looked up again only if a reference is null.
            if (mTopRow == null)
            {
                mTopRow = (OrganizationChartRow) findViewById(R.id.row_top);
            }
            if (mMiddleRow == null)
            {
                mMiddleRow = (OrganizationChartRow) findViewById(R.id.row_middle);
            }
            if (mBottomRow == null)
            {
                mBottomRow = (OrganizationChartRow) findViewById(R.id.row_bottom);
            }

            mTopRow.init(meUser, 10);
            mMiddleRow.init(meUser, 20);
            mBottomRow.init(meUser, 30);

            onSelectedUserChanged(meUser.getId());
        }
    }

    /**
     * when the selected user changes. hides "go to me" option when the user is me. invoked by
     * onOptionsMenuCreated too, for the first time loading.
     */
    private void onSelectedUserChanged(String userId)
    {
        // Hides the go-to-me item when userId is the signed-in user. It dereferences
        // mMenuItemNavigateMe, so it relies on onOptionsMenuCreated having run.
        boolean isNotMe = !DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(userId);
        mMenuItemNavigateMe.setVisible(isNotMe);
    }

    public void onEventMainThread(OnOrgChartLoadFail onLoadFail)
    {
        // One handler serves the screen's lifetime, so failures from several rows add up to one
        // snackbar.
        if(mOrgChartErrorHandler == null)
        {
            mOrgChartErrorHandler = new ErrorSnackbarHandler();
        }
        mOrgChartErrorHandler.showOrgchartLoadError(onLoadFail.getRowType());
    }


    private class ErrorSnackbarHandler
    {
        private Snackbar mErrorSnackbar;
        private List<Integer> mErrorRows;

        public ErrorSnackbarHandler()
        {
            mErrorRows = new ArrayList<Integer>();
        }

        public void showOrgchartLoadError(int rowType)
        {
            // Only the first failure since the last retry shows the snackbar; later failures just
            // record their row type, duplicates included.
            if(mErrorRows.isEmpty())
            {
                initSnackbar();
                mErrorSnackbar.show();
            }
            mErrorRows.add(rowType);
        }

        private void initSnackbar()
        {
            // The snackbar has no timeout.
            mErrorSnackbar = Snackbar.make(OrganizationChartScreen.this, R.string.org_chart_failed_to_load_error_message, Snackbar.LENGTH_INDEFINITE);
            mErrorSnackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads only the row types that reported a failure, using whichever
                    // row currently holds each position, then clears the list so the next failure
                    // shows a new snackbar.
                    if(mErrorRows.contains(10))
                    {
                        mTopRow.reloadUsers();
                    }
                    if(mErrorRows.contains(20))
                    {
                        mMiddleRow.reloadUsers();
                    }
                    if(mErrorRows.contains(30))
                    {
                        mBottomRow.reloadUsers();
                    }
                    mErrorRows.clear();
                }
            });
        }
    }

}
