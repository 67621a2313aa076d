/*
 * Shows a channel's detail as a pager of tab screens, with a separate panel for private groups.
 * setData stores the channel and, if it has settings, fetches its pages; on success or failure
 * loadTabs builds the tabs once. Blog channels get activity and people tabs, channels that cannot
 * be followed switch to a join panel, and other channels get tile pages, an optional activity tab,
 * content and people. A tab is selected by name from the initial page or from a
 * SelectSpacePageEvent, and a stored category or object-type filter may then be applied to the
 * content tab. The search menu item appears only while the current tab is CONTENT, and search text
 * goes to that tab.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DynamicTabAdapter;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.SelectSpacePageEvent;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.widget.tabs.SlidingTabLayout;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.AnnouncementsView;
import com.cytaza.android.daily.app.components.news.PlaceActivityScreen;
import com.cytaza.android.daily.app.components.news.PlaceTilesScreen;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.AnnouncementsLoadedEvent;
import com.cytaza.android.daily.common.events.TabNameChangedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.PlaceSettings;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.List;

import retrofit.client.Response;

/**
 * Detail screen for N Channel, *NOT* including top menu.
 */
public final class ChannelNScreen extends ViewScreen implements ToolbarSearchHandler.OnRunSearchListener, Screen, AppContextEventSubscriber {

    /**
     * mChannel is null until setData runs. The join button, loadTabs and checkMembershipState all
     * read its id or type, so setData must come before any of them.
     */
    private NChannel mChannel;
    private ChannelNTabAdapter mTabAdapter;
    private MenuItem mSearchMenuItem;
    private ToolbarSearchHandler mSearchHandler;
    private ExpandCollapseCallback expandCollapseCallback;
    private FrameLayout mMainLayout;
    private LinearLayout mPrivateLayout;
    /**
     * This is the context passed to the constructor. setCurrentTabByName uses it to look up the
     * localized tab titles it compares against.
     */
    private Context context;
    private RobotoButton mPrivateGroupJoinButton;
    private RobotoTextView mPrivateGroupWaitingApproval;
    /**
     * The pending category filter comes from SelectSpacePageEvent. It is never cleared, so it is
     * applied again each time the content tab is selected by name, and it takes priority over
     * mObjectTypeFilter.
     */
    private String mCategoryName;
    /**
     * This flag is set in loadTabs and never reset here, so later setData calls only change the
     * selected tab.
     */
    private boolean mIsLoaded = false; // to ensure channelN tabs loaded only once
    /**
     * The pending object-type filter is applied only when no category filter is stored.
     */
    private String mObjectTypeFilter;
    private AnnouncementsView mAnnouncementsView;

    /**
     * All three constructors run init, so the tab adapter exists before onCreate links it.
     */
    public ChannelNScreen(Context context) {
        super(context);
        init(context);
    }

    public ChannelNScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelNScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public interface ExpandCollapseCallback {

    }


    /**
     * Every page must implement ChannelNTabScreen. getPageTitle, getCurrentPageType and the outer
     * class cast pages to that interface.
     */
    class ChannelNTabAdapter extends DynamicTabAdapter<ViewScreen> {
        public ChannelNTabAdapter() {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((ChannelNTabScreen) getView(position)).getTabName();
        }

        public ChannelNTabScreen.Type getCurrentPageType() {
            return ((ChannelNTabScreen) getCurrentScreen()).getType();
        }

        @Override
        protected int getIndicatorColor() {
            return ContextCompat.getColor(ChannelNScreen.this.getContext(), R.color.yellow_indicator);
        }

        @Override
        public int addView(ViewScreen view) {
            // The type is checked when a view is added, so the later casts to ChannelNTabScreen
            // cannot fail for views added through this method.
            if (!(view instanceof ChannelNTabScreen)) {
                throw new IllegalArgumentException(view.getClass().getSimpleName() + " should implement ChannelNTabScreen");
            }

            return super.addView(view);
        }

        @Override
        public int addView(ViewScreen view, int index) {
            if (!(view instanceof ChannelNTabScreen)) {
                throw new IllegalArgumentException(view.getClass().getSimpleName() + " should implement ChannelNTabScreen");
            }

            return super.addView(view, index);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // super runs first so the current screen reflects the new selection. Search is updated
            // only when at least one page exists.
            if (getCount() <= 0) {
                return;
            }
            ChannelNScreen.this.updateSearch();
        }

    }

    @Override
    public String getName() {
        return getContext().getString(R.string.channel_n_screen_view_profile_or_channel);
    }

    @Override
    public String getTitle() {
        // The title is null until setData supplies a channel.
        return mChannel != null ? mChannel.getName() : null;
    }

    private void init(Context context) {
        this.context = context;

        mTabAdapter = new ChannelNTabAdapter();
        Point size = new Point();
        // If the window service is unavailable, no maximum tab width is set.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            //Set max tab width to 2/3 of the screen
            mTabAdapter.setMaxTabWidth(size.x * 2 / 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below are looked up after the layout is set, and the casts assume the layout's
        // view types.
        setContentView(R.layout.about_channel_n_screen);
        mMainLayout = (FrameLayout) findViewById(R.id.about_channel_n_main);
        mPrivateLayout = (LinearLayout) findViewById(R.id.about_channel_n_private_layout);
        mPrivateGroupJoinButton = (RobotoButton) findViewById(R.id.about_channel_n_private_layout_join_group_button);
        mPrivateGroupWaitingApproval = (RobotoTextView) findViewById(R.id.about_channel_n_private_layout_waiting_approval_text);
        mAnnouncementsView = (AnnouncementsView) findViewById(R.id.announcements_container);

        mPrivateGroupJoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the request runs to stop repeat taps, and
                // re-enabled when the request finishes. On success it is hidden and the
                // waiting-for-approval text is shown.
                mPrivateGroupJoinButton.setEnabled(false);
                String userId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
                DailyCommonModuleServiceImpl.getInstance().getDailyService().askToJoinGroup(mChannel.getId(), userId, new RestCallback<Place>() {
                    @Override
                    public void failure(RestError error) {
                        mPrivateGroupJoinButton.setEnabled(true);
                    }

                    @Override
                    public void success(Place place, Response response) {
                        mPrivateGroupJoinButton.setEnabled(true);
                        mPrivateGroupJoinButton.setVisibility(View.GONE);
                        mPrivateGroupWaitingApproval.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Tabs stay hidden until loadTabs decides whether the channel shows them.
        mTabAdapter.linkAdapter(this);
        mTabAdapter.setTabsVisibility(View.GONE);
    }

    private void updateSearch() {
        // The search handler is created once, the first time a menu exists. Until then this method
        // returns without changing anything.
        if (mSearchMenuItem == null && getMenu() != null) {
            mSearchMenuItem = getMenu().findItem(R.id.toolbar_action_search);
            mSearchHandler = new ToolbarSearchHandler(getMenu(), getActivity(), this);
        }

        if (mSearchHandler == null || mSearchMenuItem == null) {
            return;
        }

        // On a CONTENT page the search item is shown and reopened with that tab's stored token. On
        // any other page the search is closed and the item hidden.
        if (mTabAdapter.getCurrentPageType() == ChannelNTabScreen.Type.CONTENT) {
            mSearchMenuItem.setVisible(true);
            resumeSearch();
        } else {
            mSearchHandler.closeSearch();
            mSearchMenuItem.setVisible(false);
        }
    }

    private void resumeSearch() {
        if (mTabAdapter.getCurrentPageType() == ChannelNTabScreen.Type.CONTENT) {
            ChannelNTabScreen tab = (ChannelNTabScreen) mTabAdapter.getCurrentScreen();
            String searchToken = tab.getSearchToken();

            // A null token means that tab has no active search, so the search box stays closed.
            if (searchToken != null) {
                mSearchHandler.openSearch(searchToken);
            }
        }
    }

    @Override
    public void onShow() {
        ViewScreen currentScreen = mTabAdapter.getCurrentScreen();
        // Only the selected tab receives the show and hide calls.
        if (currentScreen != null)
            currentScreen.delegateOnShow();
    }

    @Override
    public void onHide() {
        if (mTabAdapter.getCurrentScreen() != null) {
            mTabAdapter.getCurrentScreen().delegateOnHide();
        }
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected boolean onBackPressed() {
        // Back first closes an open search and consumes the press. Otherwise the default back
        // handling runs.
        if (mSearchHandler != null && mSearchHandler.isOpen()) {
            mSearchHandler.closeSearch();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected void onNewIntent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 10 with RESULT_OK shows the shared-successfully toast. All other
        // results are ignored.
        if (requestCode == 10) {
            AndroidUtils.makeToast(getActivity(), this, AndroidUtils.getString(R.string.news_postView_shared_successfully));
        }
    }

    public void setData(NChannel channel, final String initialPage) {
        if (channel == null) {
            return;
        }

        this.mChannel = channel;
        PlaceSettings settings = mChannel.getSettings();
        // The screen counts as loaded for tracking only when the channel is not partial.
        if (!channel.isPartial()) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);
        }
        // Without settings no pages are fetched and loadTabs never runs, so the tabs stay empty
        // and hidden.
        if (settings != null) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPlacePages(mChannel.getId(), new RestCallback<Pagination<Page>>() {
                @Override
                public void failure(RestError error) {
                    // A 403 error shows no toast, while other errors show one. In both cases the
                    // tabs are still built, without page data.
                    if (error.getCode() != 403) {
                        AndroidUtils.makeErrorToast(ChannelNScreen.this.getContext(), error.getKind(), R.string.channel_load_network_error, R.string.channel_load_generic_error);
                    }
                    loadTabs(!mIsLoaded, null, initialPage);
                }

                @Override
                public void success(Pagination<Page> pagination, Response response) {
                    // Passing !mIsLoaded lets only the first response rebuild the tabs. Later
                    // responses just select initialPage.
                    loadTabs(!mIsLoaded, pagination, initialPage);
                }
            });
        }
    }

    /**
     * When forceInit is false, nothing is rebuilt and the method only selects the tab named
     * initialPage.
     */
    void loadTabs(boolean forceInit, Pagination<Page> pages, String initialPage) {
        if (forceInit) {
            mIsLoaded = true;
            // The tab adapter is closed before the new set of views is added.
            mTabAdapter.close();
            boolean showTabs = true;
            if (mChannel.getType() == EntityType.N_CHANNEL_BLOG) {
                setPrivateMode(false);
                mTabAdapter.addView(new PlaceActivityScreen(getContext(), mChannel.getId(), null));
                mTabAdapter.addView(new ChannelNListScreen(getContext(), ChannelNTabScreen.Type.PEOPLE, mChannel.getId()));
            } else if (!mChannel.canFollow()) {
                showTabs = false;
                setPrivateMode(true);
                checkMembershipState();
            } else {
                setPrivateMode(false);
                addDefaultTabs(pages);
            }
            mTabAdapter.setTabsVisibility(showTabs ? View.VISIBLE : View.GONE);
            mTabAdapter.reLink();
        }
        // This runs even when the tabs were not rebuilt, so a later setData with a new initialPage
        // still switches tabs.
        setCurrentTabByName(initialPage);
    }

    private void addDefaultTabs(Pagination<Page> pages) {
        // Null pages, as after a failed fetch, leave only the optional activity, content and
        // people tabs.
        List<Page> pagesList = pages == null ? null : pages.getData();
        Page activityPage = null;
        if (pagesList != null) {
            for (Page page : pagesList) {
                // The activity page is not added as a tile tab, and if several are present the
                // last one is used. For pages [A, Activity, B] with tiles, the tab order is A, B,
                // Activity, Content, People.
                if (page.isActivityPage()) {
                    activityPage = page;
                } else if (page.hasTileToShow()) {
                    // Pages with no tile to show get no tab.
                    mTabAdapter.addView(new PlaceTilesScreen(getContext(), mChannel.getId(), page));
                }
            }
        }

        //Show the activity tab when it is enabled in the settings or an activity page exists
        if (mChannel.getSettings().isActivityTab() || activityPage != null) {
            mTabAdapter.addView(new PlaceActivityScreen(getContext(), mChannel.getId(), activityPage));
        }
        mTabAdapter.addView(new ChannelNListScreen(getContext(), ChannelNTabScreen.Type.CONTENT, mChannel.getId()));
        mTabAdapter.addView(new ChannelNListScreen(getContext(), ChannelNTabScreen.Type.PEOPLE, mChannel.getId()));
    }

    private void checkMembershipState() {
        String userId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getMembershipInGroup(mChannel.getId(), userId, new RestCallback<MembershipType>() {
            @Override
            public void success(MembershipType type, Response response) {
                // PENDING shows the waiting text and hides the join button. Any other membership
                // does the opposite. On failure both keep their layout visibility.
                mPrivateGroupJoinButton.setVisibility(MembershipType.PENDING == type ? View.GONE : View.VISIBLE);
                mPrivateGroupWaitingApproval.setVisibility(MembershipType.PENDING == type ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    /**
     * The names "activity", "people" and "content" match the localized titles of those tabs. Any
     * other name is compared with non-word characters and underscores removed, ignoring case, so
     * "getting-started" matches a tab titled "Getting Started". The first matching tab is
     * selected.
     */
    void setCurrentTabByName(String tabName) {
        if (tabName == null || tabName.isEmpty()) {
            return;
        }

        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            String pageTitle = mTabAdapter.getPageTitle(i).toString();
            if ((pageTitle.equals(context.getString(R.string.channel_n_screen_page_title_activity)) && tabName.equals("activity"))
                    || (pageTitle.equals(context.getString(R.string.channel_n_screen_page_title_people)) && tabName.equals("people"))) {
                mTabAdapter.setCurrentScreen(i);
                break;
            } else if (pageTitle.equals(context.getString(R.string.channel_n_screen_page_title_content)) && tabName.equals("content")) {
                // The content tab is selected first, so getCurrentScreen returns it when the
                // filter is applied.
                mTabAdapter.setCurrentScreen(i);
                // Only one filter is applied
                if (mCategoryName != null) {
                    ((ChannelNTabScreen) mTabAdapter.getCurrentScreen()).filterContentByCategory(mCategoryName);
                } else if (mObjectTypeFilter != null) {
                    ((ChannelNTabScreen) mTabAdapter.getCurrentScreen()).filterContentByObjectType(mObjectTypeFilter);
                }
                break;
            } else if (pageTitle.replaceAll("[\\W_]+", "").equalsIgnoreCase(tabName.replaceAll("[\\W_]+", ""))) {
                mTabAdapter.setCurrentScreen(i);
                break;
            }
        }
    }

    /**
     * Events without a page name are ignored. Each filter is replaced only when the event carries
     * one, so a value from an earlier event stays in place.
     */
    public void onEventMainThread(SelectSpacePageEvent event) {
        if (event == null) {
            return;
        }

        String placePageApiIdentifier = event.getPageName();
        if (placePageApiIdentifier == null) {
            return;
        }
        String categoryFilter = event.getCategoryFilter();
        if (categoryFilter != null) {
            // Hyphens become spaces, so "product-news" is stored as "product news".
            mCategoryName = categoryFilter.replace('-', ' ');
        }
        String objectTypeFilter = event.getObjectTypeFilter();
        if (objectTypeFilter != null) {
            mObjectTypeFilter = objectTypeFilter;
        }
        // The tab is selected after the filters are stored, so choosing the content tab applies
        // the new filter.
        setCurrentTabByName(placePageApiIdentifier);
    }

    public void setExpandCollapseCallback(ExpandCollapseCallback callback) {
        this.expandCollapseCallback = callback;
    }

    /**
     * The main layout and the private panel are never shown together.
     */
    private void setPrivateMode(boolean isPrivate) {
        if (isPrivate) {
            mMainLayout.setVisibility(View.GONE);
            mPrivateLayout.setVisibility(View.VISIBLE);
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            mPrivateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void runSearch(String searchToken) {
        ChannelNTabScreen screen = (ChannelNTabScreen) mTabAdapter.getCurrentScreen();
        // Search text reaches the tab only while the current page is CONTENT.
        if (screen != null && mTabAdapter.getCurrentPageType() == ChannelNTabScreen.Type.CONTENT) {
            screen.runSearch(searchToken);
        }
    }

    public void onEventMainThread(TabNameChangedEvent event) {
        // The tab strip is rebuilt so it shows the tab titles again after a TabNameChangedEvent.
        SlidingTabLayout layout = (SlidingTabLayout) findViewById(R.id.pagerTabs);
        if (layout != null) {
            layout.populateTabStrip();
        }
    }

    /**
     * This replaces the adapter created in init, and the new adapter is not linked to the view
     * here.
     */
    public void setTabAdapter(ChannelNTabAdapter adapter) {
        this.mTabAdapter = adapter;
    }

    public void onEventMainThread(AnnouncementsLoadedEvent event) {
        // The announcements view is filled and shown on every loaded event.
        mAnnouncementsView.setAnnouncements(event.getPublishedAnnouncements());
        mAnnouncementsView.setVisibility(View.VISIBLE);
    }

}
