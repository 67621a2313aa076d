/*
 * Hosts the app's main screen: a frame in which one cached ViewScreen at a time is shown, driven
 * by the start navigation drawer, an optional end drawer for search filters, the toolbar menu and
 * the search view. setMainScreen is the single path for switching screens; it builds screens
 * lazily through createScreen, keeps them in mScreens keyed by navigation id, and updates the
 * drawer lock, end drawer, menu items and title to match. Incoming intents (shares, push
 * notification opens, search start modes, video upload status) go through handleRedirectIntent on
 * create and on each new intent. Event bus callbacks refresh the profile item, the notification
 * badge and the snackbars, and drop hidden screens when memory is low.
 */
package com.cytaza.android.daily.app.components.main;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.DrawerActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.OpenCreateProfileEvent;
import com.cytaza.android.common.events.OpenFeedbackEvent;
import com.cytaza.android.common.events.OpenSettingsEvent;
import com.cytaza.android.common.events.TrimMemoryEvent;
import com.cytaza.android.common.events.UploadAvatarResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.TermsAndConditionsActivity;
import com.cytaza.android.daily.app.components.explore.BrowseScreen;
import com.cytaza.android.daily.app.components.explore.FindScreen;
import com.cytaza.android.daily.app.components.main.filters.FiltersScreen;
import com.cytaza.android.daily.app.components.news.StreamPostsScreen;
import com.cytaza.android.daily.app.components.notification.NotificationBadgeDrawable;
import com.cytaza.android.daily.app.components.notification.NotificationsListActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.ProfileFeedbackClickedAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.events.NotificationsUnreadCountUpdatedEvent;
import com.cytaza.android.daily.common.events.OpenAboutEvent;
import com.cytaza.android.daily.common.events.OpenExploreStreamEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.events.UploadMeResultEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.events.VideoUploadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.TermsAndConditions;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.lapism.searchview.SearchView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit.client.Response;

/**
 * Also its own Runnable: run() closes the drawers, and is posted with a delay after drawer items
 * that open another screen or activity.
 */
public final class MainActivity extends DrawerActivityBase implements AppContextEventSubscriber,
        DrawerNavigationView.NavigationListener, SearchView.OnOpenCloseListener, Runnable {

    /**
     * Delay in milliseconds before run() closes the drawers after such an item is tapped.
     */
    private static final int DISMISS_TIMEOUT_MILLIS = 300;

    /**
     * Key under which the selected navigation id is saved in onSaveInstanceState and read back in
     * onCreateSafe.
     */
    private static final String KEY_STATE_SCREEN = "screen";
    /**
     * Shared preference keys read in onCreateSafe to rebuild the last selected Stream; the stream
     * is rebuilt only when the id key is present.
     */
    private static final String KEY_STATE_STREAM_SELECTED_NAME = "LAST_STREAM_USED_NAME";
    private static final String KEY_STATE_STREAM_SELECTED_ID = "LAST_STREAM_USED_ID";
    /**
     * Shared preference flag that notifyMixpanelFirstUse sets once.
     */
    private static final String IS_FIRST_APP_USE = "IS_FIRST_APP_USE";
    /**
     * Navigation id that was selected before the last setMainScreen; used by back and by search
     * close to return to it. Zero is mapped to the stream screen inside setMainScreen.
     */
    private int mPreviouScreenId;

    /**
     * Cache of built screens keyed by navigation id. Filled by setMainScreen, emptied of hidden
     * screens on low memory, and each remaining screen is destroyed in onDestroy.
     */
    private final Map<Integer, ViewScreen> mScreens = Collections.synchronizedMap(new HashMap<>());

    private DrawerNavigationView mDrawerNavigationView;
    private FrameLayout mFilterDrawer;
    private FrameLayout mMainScreenFrame;
    private Toolbar mToolbar;
    /**
     * Stream passed to new StreamPostsScreen instances; null when no stream id is stored in
     * preferences.
     */
    private Stream mSelectedStream;

    private MenuItem mNotificationsMenuItem;
    private NotificationBadgeDrawable mNotificationBadgeDrawable;
    private MenuItem mSearchMenuItem;
    /**
     * True while the search view is open; onDrawerOpened uses it to hide the keyboard only when
     * the filter drawer opens during a search.
     */
    private boolean mSearchOpen = false;
    /**
     * Set when a search start mode arrives at create time, so that the first onClose applies the
     * intent's query instead of leaving the find screen.
     */
    private boolean mIgnoreSearchClose = false;
    /**
     * Null, as is the clear-all listener below, when the API handler does not support search
     * filters; then the end drawer view is removed.
     */
    private FiltersScreen mFilterScreen;
    private View.OnClickListener mClearAllHeaderClickListener;

    /**
     * Passes the drawer navigation view's id to the base class.
     */
    public MainActivity() {
        super(R.id.main_main_drawerNavigation);
    }

    /**
     * Looks up the cached screen for the selected navigation id; returns null before the
     * navigation view exists or while the selected id is negative.
     */
    @Override
    public ViewScreen getMainScreen() {
        return mDrawerNavigationView != null && mDrawerNavigationView.getSelectedId() > -1
                ? mScreens.get(mDrawerNavigationView.getSelectedId())
                : null;
    }

    /**
     * Takes one of three paths: redirect to profile creation, finish a duplicate launch, or build
     * the UI. The first two call finish and skip all setup below, so fields such as
     * mDrawerNavigationView stay null.
     */
    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        // Make sure you ended up on the Signup in cases user didn't complete profile.
        if (AndroidUtils.getSharedPreferencesBooleanValue("user.not.set", false)) {
            AppContext.getContext().postEvent(new OpenCreateProfileEvent());
            finish();
        }
        /*
         * Finish when the activity was launched from the launcher on top of an existing task.
         */
        else if (failedToResumeProperly()) {
            finish();
        } else {
            // Started before the layout is set; its callback runs later and may finish this
            // activity.
            getTermsAndConditions();
            setContentView(R.layout.main_main_activity);

            // Set up the menu
            mFilterDrawer = findViewById(R.id.main_main_drawerNavigation_alt);
            /*
             * If it is supported then set up filters drawer
             * otherwise remove the view from the UI
             */
            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchFilter()) {
                // Replaces whatever the drawer frame holds with a full-size, clickable
                // FiltersScreen; clickable keeps taps from passing through to the content behind
                // it.
                mFilterDrawer.removeAllViews();
                mFilterScreen = new FiltersScreen(this);
                mFilterScreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFilterScreen.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.theme_background_gray));
                mFilterScreen.setClickable(true);
                mFilterDrawer.addView(mFilterScreen);

                // Given to FindScreen in createScreen so its clear-all header resets the filters
                // held by the filter screen.
                mClearAllHeaderClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFilterScreen.onClearAllFilterPressed();
                    }
                };
            }
            else {
                ((ViewGroup)mFilterDrawer.getParent()).removeView(mFilterDrawer);
            }
            mNotificationBadgeDrawable = new NotificationBadgeDrawable();

            mMainScreenFrame = findViewById(R.id.main_main_fragment);
            mToolbar = findViewById(R.id.toolbar);
            mDrawerNavigationView = findViewById(R.id.main_main_drawerNavigation);
            mDrawerNavigationView.setNavigationBarListener(this);

            // Retrieve selected Stream info
            String selectedStreamName = AndroidUtils.getSharedPreferencesStringValue(KEY_STATE_STREAM_SELECTED_NAME, null);
            // A stored id with no stored name still yields a Stream with a null name.
            String selectedStreamId = AndroidUtils.getSharedPreferencesStringValue(KEY_STATE_STREAM_SELECTED_ID, null);
            if (selectedStreamId == null) {
                mSelectedStream = null;
            } else {
                mSelectedStream = new Stream(selectedStreamName, selectedStreamId);
            }
            // A fresh start always opens the stream screen; a restored one reopens the saved
            // screen, falling back to the stream screen when the key is absent.
            if (savedInstanceState == null) {
                setMainScreen(R.id.main_navigation_stream);
            } else {
                setMainScreen(savedInstanceState.getInt(KEY_STATE_SCREEN, R.id.main_navigation_stream));
                mDrawerNavigationView.updateProfileItem();
            }

            // false marks the first pass, so a search start mode is applied on the later onClose
            // rather than at once.
            handleRedirectIntent(getIntent(), false);
            notifyMixpanelFirstUse();
        }
    }

    /**
     * Fetches the terms asynchronously. When acceptance is required the terms screen is started
     * with the text and URL and this activity finishes; a null result, a not-required result or a
     * failure leaves the main screen as it is.
     */
    private void getTermsAndConditions() {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getTermsAndConditions(new RestCallback<TermsAndConditions>() {
            @Override
            public void success(TermsAndConditions termsAndConditions, Response response) {
                if (termsAndConditions != null && termsAndConditions.isAcceptanceRequired()) {
                    ActivityUtils.startActivity(TermsAndConditionsActivity
                                                        .createIntentWithParams(termsAndConditions.getText(),
                                                                                termsAndConditions.getUrl()));
                    finish();
                }
            }

            @Override
            public void failure(RestError restError) {

            }
        });
    }

    /**
     * Returns true only when this activity is not the task's root and was started by the
     * launcher's MAIN intent, so a launcher tap on top of an existing task finishes this copy
     * instead of stacking a second one.
     */
    private boolean failedToResumeProperly() {
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            return intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intentAction);
        }
        return false;
    }

    /**
     * Writes the first-use flag to shared preferences the first time it is found unset; later
     * calls change nothing.
     */
    private void notifyMixpanelFirstUse() {
        if (!AndroidUtils.getSharedPreferencesBooleanValue(IS_FIRST_APP_USE, false)) {
            AndroidUtils.setSharedPreferencesBooleanValue(IS_FIRST_APP_USE, true);
        }
    }

    /**
     * The filter screen is the end drawer content; null when filters are not supported.
     */
    @Override
    public ViewScreen getEndDrawerScreen() {
        return mFilterScreen;
    }

    /**
     * Refreshes the badge from the handler's current unread count and the profile item on each
     * start, because the shown values may have changed while the activity was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateNotificationBadge();
        mDrawerNavigationView.updateProfileItem();
    }

    private void updateNotificationBadge() {
        int unreadCount = DailyContext.getContext().getNotificationsHandler().getUnreadCount();
        mNotificationBadgeDrawable.updateNumber(unreadCount);
    }

    /**
     * The saved id is read back in onCreateSafe under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the currently selected screen
        outState.putInt(KEY_STATE_SCREEN, mDrawerNavigationView.getSelectedId());
    }

    /**
     * Destroys every cached screen; null entries are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (ViewScreen screen : mScreens.values()) {
            if (screen != null) {
                screen.destroy();
            }
        }
    }

    /**
     * Tapping the already selected item only closes the drawers. Feedback, settings, inbox, about
     * and profile open something else and leave the selected screen unchanged, closing the drawers
     * after DISMISS_TIMEOUT_MILLIS through run(). Any other id closes the drawers at once and
     * switches the main screen.
     */
    @Override
    public void onNavigationBarItemClicked(int id) {
        if (mDrawerNavigationView.getSelectedId() != id) {
            switch (id) {
                case R.id.main_navigation_feedback:
                    mDrawerNavigationView.postDelayed(this, DISMISS_TIMEOUT_MILLIS);
                    // Feedback opens only once storage read access is granted; otherwise the
                    // permission is requested with code 100 and onRequestPermissionsResult opens
                    // feedback on success. The analytics event is sent in both cases.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") ==
                            PackageManager.PERMISSION_GRANTED) {
                        AppContext.getContext().postEvent(new OpenFeedbackEvent(false, getString(R.string.app_file_provider_authority)));
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{ "android.permission.READ_EXTERNAL_STORAGE" }, 100);
                    }
                    DailyCommonModuleServiceImpl
                            .getInstance().getAnalyticsService().sendBusinessEvent(new ProfileFeedbackClickedAnalyticsEvent());
                    break;
                case R.id.main_navigation_settings:
                    mDrawerNavigationView.postDelayed(this, DISMISS_TIMEOUT_MILLIS);
                    AppContext.getContext().postEvent(new OpenSettingsEvent());
                    break;
                case R.id.main_navigation_inbox:
                    mDrawerNavigationView.postDelayed(this, DISMISS_TIMEOUT_MILLIS);
                    ActivityUtils.startActivity(new Intent(this, NotificationsListActivity.class)
                            .putExtra("start_with_slide", false));
                    break;
                case R.id.main_navigation_about:
                    mDrawerNavigationView.postDelayed(this, DISMISS_TIMEOUT_MILLIS);
                    AppContext.getContext().postEvent(new OpenAboutEvent());
                    break;
                case R.id.main_navigation_profile:
                    mDrawerNavigationView.postDelayed(this, DISMISS_TIMEOUT_MILLIS);
                    // With no loaded user the drawer still closes but no profile is opened.
                    User user = DailyContext.getContext().getRelatedDataHandler().getMe();
                    if (user != null) {
                        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(
                                user.getId(), GlobalSource.GENERAL_MAIN_DRAWER));
                    }
                    break;
                default:
                    closeDrawers();
                    setMainScreen(id);
                    break;
            }
        } else {
            closeDrawers();
        }
    }

    /**
     * The menu can be built after onCreateSafe already selected a screen, so item visibility is
     * applied here for the current id; invalidateMenu skips the items while they are still null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_main, menu);
        mNotificationsMenuItem = menu.findItem(R.id.main_menu_notification);
        mNotificationsMenuItem.setIcon(mNotificationBadgeDrawable);

        mSearchMenuItem = menu.findItem(R.id.toolbar_action_search);
        if (mDrawerNavigationView != null) {
            invalidateMenu(mDrawerNavigationView.getSelectedId());
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The notification item opens the notifications list; the search item switches to the find
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_notification:
                ActivityUtils.startActivity(NotificationsListActivity.class);
                return true;
            case R.id.toolbar_action_search:
                    setMainScreen(R.id.main_navigation_find);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * From the find screen back returns to the screen selected before it; from any other screen
     * but the stream it returns to the stream screen. Only on the stream screen does the base
     * class handle back. For example find opened from browse goes back to browse, and a second
     * back goes to stream.
     */
    @Override
    public boolean onBackPressedSafe() {
        if (mDrawerNavigationView.getSelectedId() == R.id.main_navigation_find) {
            // go back to prev screen rather than go to Stream always!
            setMainScreen(mPreviouScreenId);
            return true;
        }
        else if (mDrawerNavigationView.getSelectedId() != R.id.main_navigation_stream) {
            setMainScreen(R.id.main_navigation_stream);
            return true;
        }
        return super.onBackPressedSafe();
    }

    /**
     * Handles the storage request made for feedback, code 100. An empty result array, as when the
     * request is cancelled, counts as not granted, as does any single denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 100) {
            boolean granted = grantResults.length > 0;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                AppContext.getContext().postEvent(new OpenFeedbackEvent(false, getString(R.string.app_file_provider_authority)));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Posted with DISMISS_TIMEOUT_MILLIS from onNavigationBarItemClicked.
     */
    @Override
    public void run() {
        closeDrawers();
    }

    /**
     * Shows the content matching the drawer in use: the navigation view while the end drawer is
     * disabled, the filter screen while it is enabled.
     */
    @Override
    protected void onDrawerSlide(View drawerView, boolean slideOffset, float differenceY) {
        if (mDrawerNavigationView != null && !isEndDrawerEnabled()) {
            mDrawerNavigationView.show();
        }
        if (mFilterScreen != null && isEndDrawerEnabled()) {
            mFilterScreen.show();
            mFilterScreen.onShow();
        }
    }

    /**
     * Reapplies the start drawer lock that invalidateDrawer sets: locked closed on the find
     * screen, unlocked elsewhere.
     */
    @Override
    protected void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        mDrawer.setDrawerLockMode(mDrawerNavigationView.getSelectedId() == R.id.main_navigation_find ?
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.START);

        // if slide drawer is closed by back button no call is making on this
        AndroidUtils.hideSoftKeyboard(getWindow().getDecorView());
    }

    /**
     * Compares by reference to act only when the filter drawer opens while a search is open.
     */
    @Override
    protected void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (mSearchOpen && mFilterDrawer == drawerView) {
            // hide soft keyboard only from filter drawer
            AndroidUtils.hideSoftKeyboard(drawerView);
        }
    }

    /**
     * Each profile-related event refreshes the drawer's profile item; the null check covers events
     * arriving before the UI is set up or after an early finish.
     */
    public void onEventMainThread(IdentityChangedEvent event) {
        if(mDrawerNavigationView != null)
            mDrawerNavigationView.updateProfileItem();
    }

    public void onEventMainThread(UserLoadedEvent event) {
        if(mDrawerNavigationView != null)
            mDrawerNavigationView.updateProfileItem();
    }

    /**
     * An upload result without an avatar URL leaves the profile item unchanged.
     */
    public void onEventMainThread(UploadAvatarResultEvent event) {
        if (event.getAvatarWebUrl() == null) {
            return;
        }
        if(mDrawerNavigationView != null)
            mDrawerNavigationView.updateProfileItem();
    }

    public void onEventMainThread(UploadMeResultEvent event) {
        if(mDrawerNavigationView != null)
            mDrawerNavigationView.updateProfileItem();
    }

    /**
     * A non-null post means the upload succeeded: the snackbar action opens that post. Otherwise
     * the action retries by posting a new video CreatePostEvent with the same content, file and
     * channel from the event.
     */
    public void onEventMainThread(final VideoUploadedEvent event) {
        if (event.getPost() != null) {
            makeIndefiniteMessageSnackbar(getString(R.string.video_upload_complete_snackbar_txt),
                                          getString(R.string.snackbar_action_view),
                                          new FloatingIndicatorView.Action() {
                                              @Override
                                              public void call() {
                                                  DailyCommonModuleServiceImpl.getInstance().getEventBus()
                                                          .postEvent(new OpenPostViewEvent(event.getPost().getId(),
                                                                                           GlobalSource.GENERAL_CREATE));
                                              }
                                          });
        }
        else {
            makeIndefiniteMessageSnackbar(getString(R.string.video_upload_failed_snackbar_txt),
                                          getString(R.string.snackbar_action_try_again),
                                          new FloatingIndicatorView.Action() {
                                              @Override
                                              public void call() {
                                                  DailyCommonModuleServiceImpl.getInstance().getEventBus()
                                                          .postEvent(new CreatePostEvent(EntityType.N_POST_VIDEO,
                                                                                         event.getPublishContent(),
                                                                                         event.getFile(),
                                                                                         event.getChannel()));
                                              }
                                          });
        }
    }

    /**
     * Shows a FloatingIndicatorView over the main frame, pinned near the top. The top margin is
     * 1.45 times the toolbar's measured height, truncated: a 56 px toolbar gives (int) 81.2 = 81
     * px; before the toolbar is measured the height and so the margin are 0.
     */
    private void makeIndefiniteMessageSnackbar(String message, String action, FloatingIndicatorView.Action actionCallback) {
        FloatingIndicatorView wrapper = new FloatingIndicatorView(this);
        wrapper.setBackgroundColor(AndroidUtils.getColor(R.color.coachmark_background));
        wrapper.setActionTextColor(AndroidUtils.getColor(R.color.black));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = (int) (1.45 * (double)mToolbar.getMeasuredHeight());
        wrapper.setLayoutParams(layoutParams);
        wrapper.show(mMainScreenFrame, message, action, actionCallback);
    }

    /**
     * Replaces the badge number with the count carried by the event.
     */
    public void onEventMainThread(NotificationsUnreadCountUpdatedEvent event) {
        mNotificationBadgeDrawable.updateNumber(event.getUnreadCount());
    }

    /**
     * Only the RUNNING_LOW and MODERATE levels trim. Removal goes through the iterator so the map
     * is changed during the loop without a ConcurrentModificationException. With stream shown and
     * browse and find cached, both hidden screens are destroyed and later rebuilt by createScreen
     * when revisited.
     */
    public void onEventMainThread(TrimMemoryEvent event) {
        if (event.getLevel() == AppApplication.TrimMemoryLevel.RUNNING_LOW ||
            event.getLevel() == AppApplication.TrimMemoryLevel.MODERATE) {

            // just remove the screens except for the visible one
            for (Iterator<Map.Entry<Integer, ViewScreen>> iterator = mScreens.entrySet().iterator(); iterator.hasNext(); ) {
                ViewScreen screen = iterator.next().getValue();
                if (screen != null && screen != getMainScreen()) {
                    iterator.remove();
                    screen.destroy();
                }
            }
        }
    }

    /**
     * Opens the find screen when the API handler supports explore, otherwise the browse screen.
     */
    public void onEventMainThread(OpenExploreStreamEvent event) {
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportExplore()) {
            setMainScreen(R.id.main_navigation_find);
        } else {
            setMainScreen(R.id.main_navigation_browse);
        }
    }

    /**
     * The only path that changes the shown screen. Id 0 becomes the stream screen and reselecting
     * the current id does nothing. It records the previous id, builds the new screen if not
     * cached, hides and detaches the previous one, attaches the new one, then updates drawer, menu
     * and title before showing it. For example stream to find stores the stream id, swaps the
     * views, locks the start drawer, enables the filter drawer if supported and hides both menu
     * items.
     */
    private void setMainScreen(int id) {
        if (id == 0) {
            id = R.id.main_navigation_stream;
        }

        if (id == mDrawerNavigationView.getSelectedId()) {
            return;
        }
        mPreviouScreenId = mDrawerNavigationView.getSelectedId();

        if (mScreens.get(id) == null) {
            mScreens.put(id, createScreen(id));
        }
        ViewScreen screen = mScreens.get(id);
        // Null when nothing was selected before or that screen was trimmed, in which case nothing
        // is detached.
        ViewScreen previousScreen = mScreens.get(mPreviouScreenId);

        if (previousScreen != null) {
            previousScreen.hide();
            mMainScreenFrame.removeView(previousScreen);
        }
        mMainScreenFrame.addView(screen);

        invalidateDrawer(id);
        invalidateMenu(id);
        setTitle(screen.getTitle());
        screen.show();
    }

    /**
     * setSelectedId must come first because getMainScreen reads the selected id to find the
     * FindScreen passed to the filter screen. The end drawer is toggled only when filters are
     * supported, since mFilterScreen is null otherwise.
     */
    private void invalidateDrawer(int id) {
        mDrawerNavigationView.setSelectedId(id);
        if (id == R.id.main_navigation_find) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchFilter()) {
                setEndDrawerEnabled(true);
                mFilterScreen.setFilterableScreen((FindScreen)getMainScreen());
            }
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchFilter()) {
                setEndDrawerEnabled(false);
                mFilterScreen.setFilterableScreen(null);
            }
        }
    }

    /**
     * Search is visible on the stream and browse screens, notifications only on the stream screen;
     * both items are skipped while the menu is not yet built.
     */
    private void invalidateMenu(int id) {
        if (mSearchMenuItem != null) {
            mSearchMenuItem.setVisible(id == R.id.main_navigation_stream || id == R.id.main_navigation_browse);
        }
        if (mNotificationsMenuItem != null) {
            mNotificationsMenuItem.setVisible(id == R.id.main_navigation_stream);
        }
    }

    /**
     * Reports a screen start to the screen tracker before building each screen. Stream and profile
     * both build a StreamPostsScreen from the stored stream and the launch intent's stream_id
     * extra; an id without a screen throws.
     */
    private ViewScreen createScreen(int id) {
        CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenStarting();
        switch (id) {
            case R.id.main_navigation_stream:
                // fall through!
            case R.id.main_navigation_profile:
                return new StreamPostsScreen(this, mSelectedStream, getIntent().getStringExtra("stream_id"));
            case R.id.main_navigation_browse:
                return new BrowseScreen(this);
            case R.id.main_navigation_find:
                return new FindScreen(this, mClearAllHeaderClickListener);
            default:
                throw new IllegalStateException("No main screen for requested index: " + id);
        }
    }

    /**
     * Shows or removes the shadow view below the toolbar.
     */
    public void setToolbarShadowVisibility(boolean visible) {
        findViewById(R.id.z_shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * true marks a new intent, so a search start mode is applied immediately.
     */
    @Override
    protected void onNewIntentSafe() {
        handleRedirectIntent(getIntent(), true);
    }

    /**
     * Dispatches on the action captured before it is overwritten with ACTION_VIEW, so a second
     * pass over the same Intent object skips the share and open branches. Handles shared text or
     * images, push notification opens of a post, the video upload notice, and search start modes.
     */
    private void handleRedirectIntent(Intent startIntent, boolean newIntent) {
        final String action = startIntent.getAction();
        startIntent.setAction(Intent.ACTION_VIEW);

        if (Intent.ACTION_SEND.equals(action)) {
            if ("text/plain".equals(startIntent.getType())) {
                String text = startIntent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(text)) {
                    CreatePostEvent event = new CreatePostEvent(text, this);
                    // Text that is entirely a web URL is flagged so the post is created as URL
                    // content.
                    if (Patterns.WEB_URL.matcher(text).matches()) {
                        event.markAsUrlContent();
                    }
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(event);
                }
            } else if (startIntent.getType() != null && startIntent.getType().startsWith("image/")) {
                Uri imageUri = null;
                // From Jelly Bean the shared image is read from the first ClipData item; older
                // versions read EXTRA_STREAM. Only one image is used either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = startIntent.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        imageUri = clipData.getItemAt(0).getUri();
                    }
                }
                else {
                    // Get resource path from intent callee
                    imageUri = startIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                if (imageUri != null) {
                    CreatePostEvent event = new CreatePostEvent(imageUri);
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(event);
                }
            }
        } else if (Intent.ACTION_OPEN_DOCUMENT.equals(action)) {
            // An open request without an article id is ignored.
            final String postId = startIntent.getStringExtra("articleId");
            if (postId == null) {
                return;
            }
            // The inbox type shows the stream screen, opens the notifications list and then the
            // post.
            if ("inbox".equals(startIntent.getType())) {
                setMainScreen(R.id.main_navigation_stream);
                ActivityUtils.startActivity(NotificationsListActivity.class);
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(postId, GlobalSource.GENERAL_PUSH_NOTIFICATION));
            } else if ("streams".equals(startIntent.getType())) {
                final String streamId = startIntent.getStringExtra("stream");

                // Without a stream id the post opens directly; with one the stream is fetched
                // first and the post opens only after a successful fetch, while a failure shows a
                // toast.
                if (streamId == null) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(postId, GlobalSource.GENERAL_NEWS));
                    return;
                }
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getStreamById(streamId, new RestCallback<Stream>() {
                    @Override
                    public void failure(RestError restError) {
                        Toast.makeText(MainActivity.this, "Failed to get stream", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void success(Stream stream, Response response) {
                        // The stream screen is shown, the fetched stream is stored for screens
                        // built later, and the selection event tells existing listeners about it
                        // before the post opens.
                        setMainScreen(R.id.main_navigation_stream);

                        mSelectedStream = stream;
                        CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(stream));
                        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(postId, null));
                    }
                });
            }
        } else if (String.valueOf(true).equals(startIntent.getStringExtra("STARTED_UPLOADING_VIDEO"))) {
            startIntent.putExtra("STARTED_UPLOADING_VIDEO", false);
            makeIndefiniteMessageSnackbar(getString(R.string.video_upload_in_progress_snackbar_txt),
                                          getString(R.string.snackbar_action_hide),
                                          null);
        } else if (getIntent().hasExtra(KEY_START_MODE)) {
            String mode = getIntent().getStringExtra(KEY_START_MODE);
            if (KEY_SEARCH_MODE_CONTENTS.equalsIgnoreCase(mode) ||
                KEY_SEARCH_MODE_PEOPLE.equalsIgnoreCase(mode) ||
                KEY_SEARCH_MODE_PLACES.equalsIgnoreCase(mode)) {

                setMainScreen(R.id.main_navigation_find);
                if (newIntent) {
                    setupFindScreenFromIntent();
                }
                else {
                    // the onClose() event will get called later so need to handle there just once
                    // and not in FindScreen.onSearchOpen() as that will be called the first time
                    // as well as a new Intent may be called just once
                    mIgnoreSearchClose = true;
                }
            }
        }
    }

    /**
     * When a start mode is pending, the first close applies the intent's search and clears the
     * flag. Any later close marks search as closed and, if the find screen is shown, returns to
     * the previous screen, or to the stream screen when there is none.
     */
    @Override // onClose
    public boolean onClose() {
        if (mIgnoreSearchClose) {
            mIgnoreSearchClose = false;
            setupFindScreenFromIntent();
        }
        else {
            mSearchOpen = false;
            if (mDrawerNavigationView.getSelectedId() == R.id.main_navigation_find) {
                setMainScreen(mPreviouScreenId == 0 ? R.id.main_navigation_stream : mPreviouScreenId);
            }
        }
        return true;
    }

    /**
     * Does nothing unless the find screen is shown. The work is posted to the screen's queue so it
     * runs after the current UI work, then applies the intent's query and, when filters exist,
     * their values.
     */
    private void setupFindScreenFromIntent() {
        ViewScreen mainScreen = getMainScreen();
        if (mainScreen instanceof FindScreen) {
            mainScreen.post(() -> {
                // apply the search query and filter values carried by the intent
                ((FindScreen)mainScreen).openSearchFromIntent();
                if (mFilterScreen != null) {
                    mFilterScreen.setFilterValuesFromIntent();
                }
            });
        }
    }

    /**
     * Opening the search view marks search as open and always shows the find screen.
     */
    @Override // onOpen
    public boolean onOpen() {
        mSearchOpen = true;
        setMainScreen(R.id.main_navigation_find);
        return true;
    }

    /**
     * Intent extras written by createSearchContentIntent and read when a search start mode is
     * handled.
     */
    public static final String KEY_START_MODE        = "start_mode";
    public static final String SEARCH_MODE_INCLUDE_PLACE = "search_mode_include_place";
    public static final String SEARCH_MODE_QUERY = "search_mode_query";
    public static final String SEARCH_MODE_PLACE_ID = "search_mode_place_id";
    public static final String SEARCH_MODE_PLACE_NAME = "search_mode_place_name";
    public static final String SEARCH_MODE_TYPES = "search_mode_types";

    /**
     * Start mode values accepted by handleRedirectIntent; they are compared ignoring case.
     */
    public static final String KEY_SEARCH_MODE_CONTENTS = "mode_search_content";
    public static final String KEY_SEARCH_MODE_PEOPLE = "mode_search_people";
    public static final String KEY_SEARCH_MODE_PLACES = "mode_search_places";

    /**
     * Builds an intent that opens this activity on the content search. Place id and name are added
     * only when includePlace is true and a scope is given; for example includePlace false with a
     * scope adds neither.
     */
    public static Intent createSearchContentIntent(Context context, String searchQuery, boolean includePlace, String types, NChannel currentScope) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_START_MODE, KEY_SEARCH_MODE_CONTENTS);
        intent.putExtra(SEARCH_MODE_INCLUDE_PLACE, includePlace);
        intent.putExtra(SEARCH_MODE_QUERY, searchQuery);
        intent.putExtra(SEARCH_MODE_TYPES, types);
        if (includePlace && currentScope != null) {
            intent.putExtra(SEARCH_MODE_PLACE_ID, currentScope.getId());
            intent.putExtra(SEARCH_MODE_PLACE_NAME, currentScope.getName());
        }
        return intent;
    }

    /**
     * Maps the two shared media kinds, image and video, to their post entity types.
     */
    enum SharedMediaType {
        Image(EntityType.N_POST_IMAGE),
        Video(EntityType.N_POST_VIDEO);

        public final EntityType entityType;

        SharedMediaType(EntityType entityType) {
            this.entityType = entityType;
        }
    }
}
