/*
 * Lists one kind of explore or find result, chosen by the FindScreen.Type passed in, through a
 * DailySmartFilterableAdapter picked in initAdapter. A search token and filter data can arrive
 * before onCreate: setSearchToken stores them and derives the SearchType, and onCreate later
 * applies them to the header and the adapter. The mSupportExplore flag is read once at
 * construction and switches the title, the empty texts, the header placement and the coachmarks.
 * The lifecycle hooks send analytics when shown, add a coachmark and an empty view after a
 * clearing load, and close the adapter on destroy.
 */
package com.cytaza.android.daily.app.components.explore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.recycle.LineSeparator;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.CoachmarkLayout;
import com.cytaza.android.daily.app.components.about.widgets.adapters.ContentSpecialAdapter;
import com.cytaza.android.daily.app.components.about.widgets.adapters.DailySmartFilterableAdapter;
import com.cytaza.android.daily.app.components.about.widgets.adapters.FollowableNAdapter;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.diagnostics.events.BrowseMorePlacesAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.SearchTab;
import com.cytaza.android.daily.common.diagnostics.events.SearchViewRecentlyAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.List;

/**
 * Lint flags views without the standard constructors; this screen needs a type argument, so it
 * cannot be inflated from a layout.
 */
@SuppressLint("ViewConstructor")
public final class ExploreListScreen extends ContentLoadableViewScreen implements Screen {
    /**
     * updateSearchType picks the value, and counted filters take precedence over the token.
     */
    public enum SearchType {
        SEARCH,
        SEARCH_WITH_FILTERS,
        RECENTLY_VIEWED
    }

    /**
     * Fixed for the screen's life; it decides the adapter, the analytics name, the empty text and
     * how filters are counted.
     */
    private final FindScreen.Type mType;
    private DailySmartFilterableAdapter mAdapter;
    private ExploreListHeader mExploreListHeader;
    private View mCoachmarkLayout;
    /**
     * Set from getFiltersCount; any value above zero forces SEARCH_WITH_FILTERS.
     */
    private int mCurrentFiltersCount;
    /**
     * Token and filters are held here so onCreate can apply a search that was set before the
     * header and adapter existed.
     */
    private String mSearchToken;
    private FiltersService.FilterData mFilterData;
    private SearchType mCurrentSearchType;
    /**
     * False selects the find mode, where the header can be handed to the host through
     * getHeaderView and the separator depends on the header's visibility.
     */
    private boolean mSupportExplore;
    /**
     * Only the second constructor sets it; otherwise null is handed to the header.
     */
    private View.OnClickListener mClearAllOnClickListener;

    /**
     * Filled by the constructor that injects it, or lazily with the singleton by its getter.
     */
    private DailyCommonModuleServiceImpl mDailyCommonModuleService;
    private CommonModuleService mCommonModuleService;

    /**
     * No services are injected here, so reading mSupportExplore caches the singleton service.
     */
    public ExploreListScreen(final Context context, final FindScreen.Type type) {
        super(context);

        mSupportExplore = getDailyCommonModuleService().getApiHandler().supportExplore();
        mType = type;
        mTitle = AndroidUtils.getString(mSupportExplore ? R.string.main_navigation_explore : R.string.main_navigation_find, context);
    }

    public ExploreListScreen(final Context context, final FindScreen.Type type, View.OnClickListener onClickListener) {
        super(context);
        mClearAllOnClickListener = onClickListener;
        mSupportExplore = getDailyCommonModuleService().getApiHandler().supportExplore();
        mType = type;
        mTitle = AndroidUtils.getString(mSupportExplore ? R.string.main_navigation_explore : R.string.main_navigation_find, context);

    }

    /**
     * The injected services must be assigned before mSupportExplore is read; otherwise the getter
     * would cache the singleton and ignore the injected one.
     */
    public ExploreListScreen(final Context context, final FindScreen.Type type, final DailyCommonModuleServiceImpl dailyCommonModuleService,
                             final CommonModuleService commonModuleService) {
        super(context);

        mDailyCommonModuleService = dailyCommonModuleService;
        mCommonModuleService = commonModuleService;

        mSupportExplore = getDailyCommonModuleService().getApiHandler().supportExplore();
        mType = type;
        mTitle = AndroidUtils.getString(mSupportExplore ? R.string.main_navigation_explore : R.string.main_navigation_find, context);
    }

    @Override
    public String getName() {
        // Only these four types have a name; the place lists, MY_CONTENT, MY_DRAFTS and any other
        // type return null.
        switch (mType) {
            case DISCOVER:
                return "View Explore/Discover";
            case CONTENT:
                return "View Explore/Contents";
            case PEOPLE:
                return "View Explore/People";
            case CHANNELS:
                return "View Explore/Groups";
            default:
                return null;
        }

    }

    /**
     * Types without a search tab return null, and onShow then skips the recently-viewed event.
     */
    private SearchTab getSearchTab() {
        SearchTab searchTab = null;
        switch (mType) {
            case CONTENT:
                searchTab = SearchTab.TAB_CONTENT;
                break;
            case PEOPLE:
                searchTab = SearchTab.TAB_PEOPLE;
                break;
            case CHANNELS:
                searchTab = SearchTab.TAB_PLACES;
                break;
            default:
                break;
        }
        return searchTab;
    }

    /**
     * Reads the adapter rather than mSearchToken, so it is null before onCreate and after
     * onDestroy.
     */
    public String getSearchToken() {
        return mAdapter != null ? mAdapter.getSearchToken() : null;
    }

    /**
     * The filter count must be stored before updateSearchType runs, since any counted filter
     * decides the search type regardless of the token. Both are kept for a tab not created yet.
     */
    public void setSearchToken(final String searchToken, FiltersService.FilterData filterData) {
        mSearchToken = searchToken;
        mFilterData = filterData;
        mCurrentFiltersCount = getFiltersCount(filterData);
        updateSearchType(searchToken);
        if (mAdapter != null) {
            mAdapter.setFilterData(filterData);
            mAdapter.setSearchToken(searchToken);
        }

        // The header exists only after onCreate; the separator is rebuilt because the new search
        // can change the header's visibility.
        if (mExploreListHeader != null) {
            mExploreListHeader.setNewSearch(searchToken, filterData);
            mAdapter.setItemDecoration(new LineSeparator(R.drawable.default_line_seperator, !mSupportExplore && mExploreListHeader.getVisibility() != GONE,
                AndroidUtils.getDimension(R.dimen.general_margin_x3), 0));
        }
    }

    /**
     * The dirty flag goes to the adapter before the token so it is in place when the new token
     * arrives; with no adapter yet, the flag is dropped.
     */
    public void setSearchToken(final String searchToken, FiltersService.FilterData filterData, boolean isDirty) {
        if (mAdapter != null) {
            mAdapter.setSearchDirty(isDirty);
        }
        setSearchToken(searchToken, filterData);
    }

    /**
     * Examples: token "news" with two content filters gives SEARCH_WITH_FILTERS, token "news" with
     * none gives SEARCH, and a blank or null token with none gives RECENTLY_VIEWED.
     */
    private void updateSearchType(final String searchToken) {
        if (mCurrentFiltersCount > 0) {
            mCurrentSearchType = SearchType.SEARCH_WITH_FILTERS;
        } else if (StringUtils.isEmptyOrWhitespace(searchToken)){
            mCurrentSearchType = SearchType.RECENTLY_VIEWED;
        } else {
            mCurrentSearchType = SearchType.SEARCH;
        }

        if (mAdapter != null) {
            mAdapter.setSearchType(mCurrentSearchType);
        }
    }

    @Override
    public View getHeaderView() {
        // The header is offered to the host only in find mode and only while it is showing; in
        // every other case the default header is used.
        return !mSupportExplore && mExploreListHeader != null && mExploreListHeader.isShowing()
            ? mExploreListHeader
            : super.getHeaderView();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The header is built before the adapter's separator because the separator's flag reads
        // the header's visibility.
        setContentView(R.layout.z_refresh_recycler);

        mExploreListHeader = new ExploreListHeader(getContext());
        mExploreListHeader.setType(mType);
        mExploreListHeader.setNewSearch(mSearchToken, mFilterData);
        mExploreListHeader.setClearAllClickListener(mClearAllOnClickListener);
        // After onDestroy the adapter is null, so a later onCreate builds a new one here.
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.linkAdapter(this);
        mAdapter.setItemDecoration(new LineSeparator(R.drawable.default_line_seperator, !mSupportExplore && mExploreListHeader
            .getVisibility() != GONE, AndroidUtils.getDimension(R.dimen.general_margin_x3), 0));
        // A search set before the tab was created applies now; with none this is RECENTLY_VIEWED.
        updateSearchType(mSearchToken);
        // Filter data is applied before the token, the same order setSearchToken uses.
        mAdapter.setFilterData(mFilterData);
        mAdapter.setSearchToken(mSearchToken);
        // PEOPLE and CHANNELS have different empty texts in explore and find mode; any unlisted
        // type falls back to the content text.
        switch (mType) {
            case DISCOVER:
                setEmptyViewText(AndroidUtils.getString(R.string.explore_discover_empty));
                break;
            case CONTENT:
                setEmptyViewText(AndroidUtils.getString(R.string.find_empty_content));
                break;
            case PEOPLE:
                setEmptyViewText(AndroidUtils.getString(mSupportExplore ? R.string.explore_people_empty : R.string.find_empty_people));
                break;
            case CHANNELS:
                setEmptyViewText(AndroidUtils.getString(mSupportExplore ? R.string.explore_channels_empty : R.string.find_empty_places));
                break;
            case PLACES_FREQUENT:
                setEmptyViewText(AndroidUtils.getString(R.string.find_frequently_frequent_empty));
                break;
            case PLACES_FOLLOWING:
                setEmptyViewText(AndroidUtils.getString(R.string.find_frequently_following_empty));
                break;
            case PLACES_OWNED:
                setEmptyViewText(AndroidUtils.getString(R.string.find_frequently_owned_empty));
                break;
            default:
                setEmptyViewText(AndroidUtils.getString(R.string.find_empty_content));
        }

    }

    /**
     * Any type without its own case, DISCOVER included, gets a people adapter. MY_CONTENT reads
     * the "id" extra from the activity intent and uses the injected common service, while CONTENT
     * and MY_DRAFTS use the singleton.
     */
    private void initAdapter() {
        switch (mType) {
            case PEOPLE:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PEOPLE);
                break;
            case MY_CONTENT:
                // MY_CONTENT needs an attached activity; if its intent has no "id" extra, null is
                // passed.
                mAdapter = new ContentSpecialAdapter(getActivity(), getActivity().getIntent().getStringExtra("id"),
                    ContentSpecialAdapter.Type.MY_CONTENT, getCommonModuleService());
                break;
            case CONTENT:
                mAdapter = new ContentSpecialAdapter(getActivity(), ContentSpecialAdapter.Type.CONTENT, CommonModuleImpl.getInstance());
                break;
            case CHANNELS:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.CHANNELS);
                break;
            case MY_DRAFTS:
                mAdapter = new ContentSpecialAdapter(getActivity(), ContentSpecialAdapter.Type.MY_DRAFTS, CommonModuleImpl.getInstance());
                break;
            case PLACES_FREQUENT:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PLACES_FREQUENT);
                break;
            case PLACES_FOLLOWING:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PLACES_FOLLOWING);
                break;
            case PLACES_OWNED:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PLACES_OWNED);
                break;
            default:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PEOPLE);
                break;
        }
        // Every new adapter is cleared with true before linkAdapter and the search state are
        // applied in onCreate.
        mAdapter.clear(true);
    }

    @Override
    protected void onShow() {
        // The three place-list types send a BrowseMorePlaces event, labelled with their name, each
        // time the screen is shown.
        String placeType = null;
        switch (mType) {
            case PLACES_FREQUENT:
                placeType = "Frequent";
                break;
            case PLACES_FOLLOWING:
                placeType = "Following";
                break;
            case PLACES_OWNED:
                placeType = "Owned";
                break;
        }
        if (placeType != null) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new BrowseMorePlacesAnalyticsEvent(placeType));
        }
        // The recently-viewed event is sent only for CONTENT, PEOPLE and CHANNELS, and only while
        // there is neither a token nor a counted filter.
        if (getSearchTab() != null && mCurrentSearchType == SearchType.RECENTLY_VIEWED) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchViewRecentlyAnalyticsEvent(getSearchTab()));
       }
    }

    public FindScreen.Type getType() {
        return mType;
    }

    private void showCoachmarkIfShould() {
        // The coachmark appears only in explore mode and only for types other than DISCOVER,
        // PEOPLE and CONTENT.
        if (!mSupportExplore || mType == FindScreen.Type.DISCOVER || mType == FindScreen.Type.PEOPLE || mType == FindScreen.Type.CONTENT) {
            return;
        }
        // One preference key per type's mName, so each tab records its coachmark separately.
        final String choachmarkPrefsKey = String.format("choachmark.showed.%s", mType.mName);
        // A missing key reads as false, so the coachmark shows until the key is stored as true.
        if (AndroidUtils.getSharedPreferencesBooleanValue(choachmarkPrefsKey, false)) {
            return;
        }
        final int coachmarkTextRes;
        // CHANNELS gets its own text; every other type that reaches this point gets the people
        // text.
        if (mType == FindScreen.Type.CHANNELS) {
            coachmarkTextRes = R.string.explore_channels_coachmark_text;
        } else {
            coachmarkTextRes = R.string.explore_people_coachmark_text;
        }
        mCoachmarkLayout = new CoachmarkLayout(this, coachmarkTextRes, choachmarkPrefsKey).getLayout();
        addView(mCoachmarkLayout);
    }

    /**
     * Before onCreate or after onDestroy there is no adapter and this does nothing.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.clear(true);
        }
    }

    @Override
    protected void onHide() {
        // Only the view is removed; the field keeps its reference.
        if (mCoachmarkLayout != null) {
            removeView(mCoachmarkLayout);
        }
    }

    @Override
    protected void onDestroy() {
        // After close the field is cleared, so refresh, setSearchToken's adapter calls and
        // onToolbarClicked skip the adapter.
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }
    }

    @Override
    protected boolean onToolbarClicked() {
        if (mAdapter != null) {
            mAdapter.scrollToPosition(0);
        }
        // Reports the click as handled even when there is no adapter to scroll.
        return true;
    }

    @Override
    public void onItemsLoaded(final ContentLoadable.Adapter adapter, final boolean clear) {
        super.onItemsLoaded(adapter, clear);

        // Every load is tracked, appended pages included, before the clear check.
        CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);

        // The coachmark and the empty view are considered only after loads that replaced the list,
        // not after appended pages.
        if (!clear) {
            return;
        }
        showCoachmarkIfShould();

        // An empty view is shown only when a clearing load returns zero items.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
    }

    /**
     * Counts filter groups that have a selection, not the selected values: CONTENT up to four,
     * CHANNELS and PEOPLE up to one, every other type zero, and null data zero. Example: CONTENT
     * with a ContentType and a Place chosen gives 2. The map must hold an entry for each name
     * read.
     */
    public int getFiltersCount(FiltersService.FilterData filterData) {
        int count = 0;
        if (filterData != null) {
            switch (mType) {
                case CONTENT:
                    if (!filterData.filters.get(FiltersService.FilterName.ContentType).prettyNames.isEmpty()) {
                        count++;
                    }
                    if (!filterData.filters.get(FiltersService.FilterName.Author).prettyNames.isEmpty()) {
                        count++;
                    }
                    if (!filterData.filters.get(FiltersService.FilterName.Place).prettyNames.isEmpty()) {
                        count++;
                    }
                    if (!filterData.filters.get(FiltersService.FilterName.LastModified).prettyNames.isEmpty()) {
                        count++;
                    }
                    break;
                case CHANNELS:
                    if (!filterData.filters.get(FiltersService.FilterName.PlaceType).prettyNames.isEmpty()) {
                        count++;
                    }
                    break;
                case PEOPLE:
                    if (isSwitchFilterOn(filterData, FiltersService.FilterName.MatchNamesOnly)) {
                        count++;
                    }
                    // evaluated but not counted
                    isSwitchFilterOn(filterData, FiltersService.FilterName.ShowDeactivatedUsers);
                    break;
            }
        }
        return count;
    }

    private boolean isSwitchFilterOn(FiltersService.FilterData filterData, FiltersService.FilterName filterName) {
        boolean filterOn = false;
        // Only Switch-type filters count; the switch is on when its first pretty name is "1", so
        // ["1"] is on while ["0"] or [] is off.
        if (filterData != null && filterName != null && filterName.filterType == FiltersService.FilterType.Switch) {
            List<String> prettyNames = filterData.filters.get(filterName).prettyNames;
            filterOn = !prettyNames.isEmpty() && prettyNames.get(0).equals("1");
        }
        return filterOn;
    }

    /**
     * Falls back to the singleton when no service was injected, and caches it for later calls.
     */
    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        if (mDailyCommonModuleService == null) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }

    /**
     * Same lazy fallback for the common service, used by the MY_CONTENT adapter.
     */
    private CommonModuleService getCommonModuleService() {
        if (mCommonModuleService == null) {
            mCommonModuleService = CommonModuleImpl.getInstance();
        }
        return mCommonModuleService;
    }

}
