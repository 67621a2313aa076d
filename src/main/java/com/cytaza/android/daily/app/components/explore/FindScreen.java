/*
 * Hosts a set of tabbed ExploreListScreen lists behind a toolbar search box, and pushes the typed
 * query into every tab except DISCOVER, along with any filters and sort orders chosen in the end
 * drawer. onCreate builds the tabs through initScreens. onShow sets up the toolbar, refreshes
 * every tab and reopens search with its current text; updateToolbar creates mSearchHandler lazily
 * once the menu exists. runSearch is the shared path for typed searches and for onFiltersChange,
 * and onFiltersChange sets isSearchDirty so the next searchAll passes it to the tabs and then
 * clears it. Tab switches through TabsAdapter re-sync the search box with the selected tab's own
 * stored token.
 */
package com.cytaza.android.daily.app.components.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DynamicTabAdapter;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.DrawerActivityBase;
import com.cytaza.android.common.other.Predicate;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.components.main.filters.FilterableScreen;
import com.cytaza.android.daily.app.components.main.filters.FiltersScreen;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.app.components.main.filters.QueryFilter;
import com.cytaza.android.daily.common.diagnostics.events.SearchAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.SearchTab;
import com.cytaza.android.daily.common.diagnostics.events.SearchViewAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.lapism.searchview.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View screen that displays Find view
 */
public class FindScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener, FilterableScreen {
    /**
     * Null until onCreate and again after onDestroy; runSearch, getCurrentFilterableTab and
     * getCurrentSearchTab use it without a null check, so they must only be called between those
     * two points.
     */
    private TabsAdapter mAdapter;
    /**
     * Holds the tabs in the order they were added to the adapter, so an adapter position indexes
     * this list directly; filled once in initScreens.
     */
    private List<ExploreListScreen> mTabScreens;
    private final View.OnClickListener mClearAllOnClick;
    private ToolbarSearchHandler mSearchHandler;
    private MenuItem mSearchMenuItem;
    /**
     * Last query passed to runSearch, kept so that onFiltersChange can rerun the same query with
     * the new filters.
     */
    private String mCurrentSearchText;
    /**
     * Set by onFiltersChange and cleared at the end of searchAll, so only the first search after a
     * filter change reaches the tabs as dirty.
     */
    private boolean isSearchDirty;

    /**
     * Null until the first onFiltersChange; while it is null, runSearch passes null filter data to
     * the tabs.
     */
    private List<QueryFilter> mFilters;

    private FiltersService.SortBy mContentSortBy;
    private FiltersService.SortBy mPlaceSortBy;
    private FiltersService.SortBy mPeopleSortBy;

    /**
     * Total number of selected filter values, recounted in runSearch when filters are set; for
     * example, two filters with 2 and 1 pretty names give 3.
     */
    private int filterCount;

    private Predicate predicate = new Predicate() {
    };

    public FindScreen(Context context, View.OnClickListener mClearAllOnClick) {
        super(context);
        this.mClearAllOnClick = mClearAllOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.find_screen);
        // The adapter must exist and be linked before initScreens adds the tabs to it.
        mAdapter = new TabsAdapter();
        mAdapter.linkAdapter(this);
        initScreens();
    }

    @Override
    protected void onShow() {
        this.updateToolbar();
        if (mAdapter != null) {
            mAdapter.onShow();
        }

        // The cast requires the host to be MainActivity; the toolbar shadow is hidden while this
        // screen shows and is restored in onHide.
        MainActivity mainActivity = (MainActivity) this.getActivity();
        mainActivity.setToolbarShadowVisibility(false);
        loadScreensData();

        // The handler exists only after updateToolbar has found the options menu, so on an early
        // show this step is skipped.
        if (mSearchHandler != null) {
            mSearchHandler.openSearch(mSearchHandler.getSearchText());
        }

        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchViewAnalyticsEvent());
    }

    private void loadScreensData() {
        for (ExploreListScreen screen : mTabScreens) {
            screen.refresh();
        }
    }

    @Override
    protected void onHide() {
        if (mAdapter != null) {
            mAdapter.onHide();
        }
        MainActivity mainActivity = (MainActivity) this.getActivity();
        mainActivity.setToolbarShadowVisibility(true);
    }

    @Override
    protected void onDestroy() {
        // Both references are nulled so that later callbacks which check for null do nothing after
        // destruction.
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }
        if (mSearchHandler != null) {
            mSearchHandler.close();
            mSearchHandler = null;
        }
    }

    @Override
    protected void onOptionsMenuCreated(Menu menu) {
        super.onOptionsMenuCreated(menu);
        // The menu is first available here, so this is where updateToolbar can create the search
        // handler.
        updateToolbar();
    }

    @Override
    protected boolean onBackPressed() {
        // Back first closes an open search box and consumes the event; it falls through to the
        // base behaviour only when search is closed.
        if (mSearchHandler != null && mSearchHandler.isOpen()) {
            mSearchHandler.closeSearch();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void runSearch(String searchText) {
        mCurrentSearchText = searchText;
        // Searching is skipped while no tab is current or DISCOVER is selected, but the text is
        // still stored, and non-empty text still sends the analytics event.
        if (mAdapter.getCurrentScreen() != null && mAdapter.getCurrentScreenType() != Type.DISCOVER) {
            FiltersService.FilterData filterData = null;
            if (mFilters != null) {
                filterCount = 0;
                // Filters are keyed by name, so two filters with the same name keep only the last
                // one's values in the map, while filterCount still adds both.
                Map<FiltersService.FilterName, FiltersService.ValuesPair> filters = new HashMap<>();
                for (QueryFilter filter : mFilters) {
                    FiltersService.ValuesPair pair = new FiltersService.ValuesPair(filter.getPrettyNames(), filter.getServerValues());
                    filters.put(filter.getFilterName(), pair);
                    filterCount += filter.getPrettyNames().size();
                }
                filterData = new FiltersService.FilterData(filters, mContentSortBy, mPlaceSortBy, mPeopleSortBy);
            }

            searchAll(searchText, filterData);
        }
        // Null or empty text sends no event; for tabs other than PEOPLE, CHANNELS and CONTENT,
        // getCurrentSearchTab passes null.
        if (!TextUtils.isEmpty(searchText)) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchAnalyticsEvent(getCurrentSearchTab()));
        }
    }

    private void initScreens() {
        mTabScreens = new ArrayList<>();
        // The tab order differs by server support. openSearchFromIntent looks tabs up by type, so
        // intent modes reach the right tab in either order.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportExplore()) {
            mTabScreens.add(new ExploreListScreen(getContext(), Type.CHANNELS, mClearAllOnClick));
            mTabScreens.add(new ExploreListScreen(getContext(), Type.PEOPLE, mClearAllOnClick));
            mTabScreens.add(new ExploreListScreen(getContext(), Type.DISCOVER, mClearAllOnClick));
        } else {
            mTabScreens.add(new ExploreListScreen(getContext(), Type.CONTENT, mClearAllOnClick));
            mTabScreens.add(new ExploreListScreen(getContext(), Type.CHANNELS, mClearAllOnClick));
            mTabScreens.add(new ExploreListScreen(getContext(), Type.PEOPLE, mClearAllOnClick));
        }
        // Each tab starts in its loading state, and reLink runs once after all tabs have been
        // added.
        for (ExploreListScreen screen : mTabScreens) {
            screen.showLoading(true);
            mAdapter.addView(screen);
        }
        mAdapter.reLink();
    }

    private void searchAll(String searchText, FiltersService.FilterData filterData) {
        for (ExploreListScreen screen : mTabScreens) {
            // DISCOVER tabs never receive a search token; every other tab gets the same text,
            // filter data and dirty flag.
            if (screen.getType() != Type.DISCOVER) {
                screen.setSearchToken(searchText, filterData, isSearchDirty);
            }
        }
        isSearchDirty = false;
    }

    private void updateToolbar() {
        // The handler is created once, the first time a menu exists; later calls only update its
        // state.
        if (mSearchMenuItem == null && getMenu() != null) {
            mSearchMenuItem = getMenu().findItem(R.id.toolbar_action_search);
            mSearchHandler = new ToolbarSearchHandler(getMenu(), getActivity(), this);
        }
        if (mSearchMenuItem != null) {
            // Search is disabled while the DISCOVER tab is selected.
            mSearchHandler.enableSearch(mAdapter.getCurrentScreenType() != Type.DISCOVER);
            mSearchMenuItem.setVisible(true);

            // The filter icon is added only when the server supports search filters; tapping it
            // shows the end drawer screen, which must be a FiltersScreen for the cast, calls its
            // onShow and opens the drawer.
            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchFilter()) {
                mSearchHandler.setSearchActionIconResAndOnClickListener(R.drawable.ic_tune, R.id.imageView_filter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DrawerActivityBase) getActivity()).getEndDrawerScreen().show();
                        ((FiltersScreen) ((DrawerActivityBase) getActivity()).getEndDrawerScreen()).onShow();
                        ((DrawerActivityBase) getActivity()).openEndDrawer();
                    }
                });
            }
            // The host activity must implement SearchView.OnOpenCloseListener, otherwise this cast
            // throws.
            mSearchHandler.setOnOpenCloseListener((SearchView.OnOpenCloseListener) getActivity());
        }
    }

    @Override
    public boolean onToolbarClicked() {
        // Forwards a toolbar tap to the current tab and always reports the tap as handled.
        if (mAdapter != null && mAdapter.getCurrentScreen() != null) {
            mAdapter.getCurrentScreen().toolbarClicked();
        }
        return true;
    }

    /**
     * Tab kinds, also used by FrequentPlacesActivity; NONE is what TabsAdapter reports when no tab
     * is selected.
     */
    public enum Type {
        NONE("None"),
        DISCOVER("Discover"),
        PEOPLE("People"),
        CHANNELS("Channels"),
        CONTENT("Content"),
        PLACES_FREQUENT("PlacesFrequent"),
        PLACES_FOLLOWING("PlacesFollowing"),
        PLACES_OWNED("PlacesOwned"),
        MY_CONTENT("MyContent"),
        MY_DRAFTS("MyDrafts");

        public final String mName;

        private Type(String name) {
            this.mName = name;
        }
    }

    @Override
    public void onFiltersChange(List<QueryFilter> newFilters, FiltersService.SortBy contentSortBy, FiltersService.SortBy placeSortBy, FiltersService.SortBy peopleSortBy) {
        // The new filters and sort orders are stored before runSearch so that it builds its filter
        // data from them.
        this.mFilters = newFilters;
        this.mContentSortBy = contentSortBy;
        this.mPlaceSortBy = placeSortBy;
        this.mPeopleSortBy = peopleSortBy;
        ((DrawerActivityBase) this.getActivity()).closeDrawers();
        isSearchDirty = true;
        runSearch(mCurrentSearchText);
        // This must follow runSearch, which recomputes filterCount; if DISCOVER is the current
        // tab, runSearch skips the recount and the previous count is used here.
        mSearchHandler.setSearchFiltered(filterCount > 0);
    }

    @Override
    public FilterableTab getCurrentFilterableTab() {
        // CHANNELS maps to the PLACES filter tab, and DISCOVER, CONTENT and NONE all fall through
        // to CONTENT.
        switch (mAdapter.getCurrentScreenType()) {
        case PEOPLE:
            return FilterableTab.PEOPLE;
        case CHANNELS:
            return FilterableTab.PLACES;
        default:
            return FilterableTab.CONTENT;
        }
    }

    /**
     * Positions index into mTabScreens in the order initScreens added the tabs.
     */
    private final class TabsAdapter extends DynamicTabAdapter<ExploreListScreen> {
        @Override
        public CharSequence getPageTitle(int position) {
            switch (mTabScreens.get(position).getType()) {
            case CONTENT:
                return AndroidUtils.getString(R.string.explore_tab_content);
            case CHANNELS:
                // The same CHANNELS tab is titled as channels or as places, depending on whether
                // the server supports explore.
                return AndroidUtils.getString(DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportExplore() ?
                        R.string.explore_tab_channels : R.string.explore_tab_places);
            case PEOPLE:
                return AndroidUtils.getString(R.string.explore_tab_people);
            case DISCOVER:
                return AndroidUtils.getString(R.string.explore_tab_discover);
            default:
                return null;
            }
        }

        public Type getCurrentScreenType() {
            // A position of -1 means no tab is selected, which is reported as NONE.
            return getPosition() > -1 ? mTabScreens.get(getPosition()).getType() : Type.NONE;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // On a tab switch, search is enabled or disabled for the new tab, and the box is
            // reopened with that tab's stored token; a tab with a null token leaves the box as it
            // is.
            if (mSearchHandler != null) {
                mSearchHandler.enableSearch(mAdapter.getCurrentScreenType() != Type.DISCOVER);
                if (mAdapter.getCurrentScreen() != null && mAdapter.getCurrentScreenType() != Type.DISCOVER) {
                    String query = ((ExploreListScreen) mAdapter.getCurrentScreen()).getSearchToken();
                    if (query != null) {
                        mSearchHandler.openSearch(query);
                    }
                }
            }
            updateToolbar();
        }
    }

    /**
     * Maps the current tab to its analytics tab; DISCOVER and NONE give null.
     */
    private SearchTab getCurrentSearchTab() {
        switch (mAdapter.getCurrentScreenType()) {
        case PEOPLE:
            return SearchTab.TAB_PEOPLE;
        case CHANNELS:
            return SearchTab.TAB_PLACES;
        case CONTENT:
            return SearchTab.TAB_CONTENT;
        default:
            return null;
        }
    }

    /**
     * Linear scan that returns -1 when no tab has this type, for example CONTENT when the server
     * supports explore.
     */
    private int findTabPosition(Type type) {
        for (int i = 0; i < mTabScreens.size(); i++) {
            if (mTabScreens.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public void openSearchFromIntent() {
        // Does nothing until updateToolbar has created the handler and it has a search view.
        if (mSearchHandler != null && mSearchHandler.getSearchView() != null) {
            SearchView searchView = mSearchHandler.getSearchView();
            int tabPosition = -1;
            searchView.open(true);
            Intent intent = getActivity().getIntent();
            if (mAdapter != null) {
                // A missing start_mode extra becomes an empty string so the switch never sees
                // null; unknown modes, and modes whose tab is absent, leave the current tab
                // unchanged.
                switch (intent.getStringExtra("start_mode") != null ? intent.getStringExtra("start_mode") : "") {
                case "mode_search_content":
                    tabPosition = findTabPosition(Type.CONTENT);
                    break;
                case "mode_search_places":
                    tabPosition = findTabPosition(Type.CHANNELS);
                    break;
                case "mode_search_people":
                    tabPosition = findTabPosition(Type.PEOPLE);
                    break;
                default:
                    break;
                }
                if (tabPosition != -1) {
                    mAdapter.setCurrentScreen(tabPosition);
                }
            }
        }
    }
}
