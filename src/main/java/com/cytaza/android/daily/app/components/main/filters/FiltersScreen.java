/*
 * Presents the search filter and sort panel for the tab that the host FilterableScreen reports as
 * current, and hands the chosen filters and sorts back through onFiltersChange. mAllFilters keeps
 * one QueryFilter per FilterName across all tabs, while refresh copies the current tab's subset
 * into mFilters, sorts it and shows it through the adapter; sort choices are kept per tab. Tapping
 * a row opens the embedded EditFilterScreen, whose Apply writes the selection into mAllFilters.
 * setFilterableScreen must be called before onCreate, because the sort setup there reads the
 * current tab without a null check.
 */
package com.cytaza.android.daily.app.components.main.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.diagnostics.events.SearchFilterAppliedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.SearchSortAppliedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.SearchTab;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FiltersScreen extends ViewScreen {

    private static final Logger log = LoggerManager.getLogger(FiltersScreen.class);

    //views
    private EditFilterScreen mEditFilterScreen;
    private ListView mListView;
    private TextView mTextViewSortByFirstName;
    private TextView mTextViewSortByLastName;
    private TextView mTextViewSortByRelevance;
    private TextView mTextViewSortByLastModified;

    private RobotoTextView filterScreenTitle;
    private View mSelectFilterContainer;
    private RobotoButton mBtnApply;
    private RobotoButton mBtnClearAll;

    /**
     * Host that supplies the current tab and receives results; several methods fall back to the
     * CONTENT tab when it is null, but setProperSortByVisibility, refresh and onClearAll
     * dereference it directly.
     */
    private FilterableScreen filterableScreen;

    /**
     * Created by the first resetAdapter call, which comes from refresh; later refreshes only
     * notify it.
     */
    private FiltersAdapter mAdapter;

    /**
     * Sort order kept per tab, so switching tabs keeps each tab's choice; these initial values are
     * the same defaults onClearAll restores for the current tab.
     */
    private FiltersService.SortBy mContentSortBy = FiltersService.SortBy.Relevance;
    private FiltersService.SortBy mPlaceSortBy = FiltersService.SortBy.Relevance;
    private FiltersService.SortBy mPeopleSortBy = FiltersService.SortBy.FirstName;

    /**
     * Filters shown in the list for the current tab, taken from mAllFilters.
     */
    private List<QueryFilter> mFilters = new LinkedList<>();

    /**
     * Holds one filter for every filter name, indexed by the name's ordinal.
     *
     * Changes the user makes on this screen are stored in this list.
     */
    private ArrayList<QueryFilter> mAllFilters;

    /**
     * Filters decoded from the launching intent by setFilterValuesFromIntent and copied into
     * mAllFilters by resetFilters.
     */
    private List<QueryFilter> initialFilterSet;
    public FiltersScreen(Context context){
        this(context,null);
    }
    public FiltersScreen(Context context, AttributeSet attributeSet){
        this(context,attributeSet,0);
    }
    public FiltersScreen(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle bundle){
        log.debug("onCreate");
        setContentView(R.layout.screen_filters);
        filterScreenTitle = (RobotoTextView) findViewById(R.id.filter_screen_title);
        mSelectFilterContainer = findViewById(R.id.container_select_filter_type);
        mEditFilterScreen = (EditFilterScreen) findViewById(R.id.view_select_filter);
        mBtnClearAll = (RobotoButton) findViewById(R.id.btn_clear_all);
        mBtnApply = (RobotoButton) findViewById(R.id.btn_apply);

        mEditFilterScreen.onCreate(bundle);

        mBtnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearAll();
            }
        });

        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApply();
            }
        });

        // Order matters: initSortBy finds and styles the sort views, resetFilters builds
        // mAllFilters, and setListView wires row clicks; the list itself is filled later by
        // refresh, for example from onShow.
        initSortBy();
        resetFilters();
        setListView();
    }

    private SearchTab getSearchTab() {
        // A null host is treated as the CONTENT tab; an unmatched tab value yields null, which is
        // then passed to the adapter and to analytics events.
        FilterableScreen.FilterableTab tab = filterableScreen == null ? FilterableScreen.FilterableTab.CONTENT : filterableScreen.getCurrentFilterableTab();
        switch (tab){
            case CONTENT:
                return SearchTab.TAB_CONTENT;
            case PEOPLE:
                return SearchTab.TAB_PEOPLE;
            case PLACES:
                return SearchTab.TAB_PLACES;
            default:
                return null;
        }
    }

    /**
     * While the editor is open, the Clear All button reads Cancel (see toggleFilterScreen) and
     * only closes the editor without touching stored values. Otherwise only the current tab is
     * reset: its sort returns to the default (Relevance for content and places, FirstName for
     * people), its filters are emptied, the list is rebuilt and the host receives the full filter
     * set and all three sorts.
     */
    private void onClearAll() {
        if (mEditFilterScreen.isShown()) {
            toggleFilterScreen(false);
        } else {
            switch (filterableScreen.getCurrentFilterableTab()){
                case CONTENT:
                    mContentSortBy = FiltersService.SortBy.Relevance;
                    break;
                case PLACES:
                    mPlaceSortBy = FiltersService.SortBy.Relevance;
                    break;
                case PEOPLE:
                    mPeopleSortBy = FiltersService.SortBy.FirstName;
                    break;
            }
            setProperSortByVisibility();
            clearCurrentTabFilters();
            refresh();
            filterableScreen.onFiltersChange(mAllFilters,mContentSortBy,mPlaceSortBy,mPeopleSortBy);
        }
    }

    /**
     * Apply inside the editor only commits that one filter into mAllFilters and returns to the
     * list; the host is notified only when Apply is pressed from the list, so an edit reaches it
     * after a second Apply.
     */
    private void onApply() {
        if (mEditFilterScreen.isShown()) {
            applyFilter();
        } else {
            filterableScreen.onFiltersChange(mAllFilters,mContentSortBy,mPlaceSortBy,mPeopleSortBy);
        }
    }

    private void applyFilter() {
        FiltersService.FilterName filterName = mEditFilterScreen.getFilterName();
        List<String> selectedItems = mEditFilterScreen.getSelectedItems();
        FiltersService.ValuesPair values = mEditFilterScreen.getServerValues();
        // The filter whose name matches the edited one gets the editor's pretty names and server
        // values; filters of other tabs are left as they are.
        for (QueryFilter filter : mAllFilters)
        {
            if (filter.getFilterName() == filterName) {
                filter.setValues(selectedItems, values.serverValues);
            }
        }
        // Closing the editor and refreshing makes the list row show the new selection; the
        // analytics event then records the tab and filter name.
        mEditFilterScreen.onApply();
        toggleFilterScreen(false);
        refresh();
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchFilterAppliedAnalyticsEvent(getSearchTab(),filterName));
    }

    /**
     * Each sort view's click stores the choice for the current tab through setSortBy and restyles
     * only its own pair, since first/last name and relevance/last modified live in separate
     * containers. The final call picks the visible container and styles it, which needs
     * filterableScreen already set.
     */
    private void initSortBy() {

        mTextViewSortByFirstName = (TextView) findViewById(R.id.tv_sort_first_name);
        mTextViewSortByFirstName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortBy(FiltersService.SortBy.FirstName);
                setSortByTextView(mTextViewSortByFirstName, true);
                setSortByTextView(mTextViewSortByLastName, false);
            }
        });
        mTextViewSortByLastName = (TextView) findViewById(R.id.tv_sort_last_name);
        mTextViewSortByLastName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortBy(FiltersService.SortBy.LastName);
                setSortByTextView(mTextViewSortByFirstName, false);
                setSortByTextView(mTextViewSortByLastName, true);
            }
        });

        mTextViewSortByRelevance = (TextView) findViewById(R.id.tv_sort_relevance);
        mTextViewSortByRelevance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortBy(FiltersService.SortBy.Relevance);
                setSortByTextView(mTextViewSortByRelevance, true);
                setSortByTextView(mTextViewSortByLastModified, false);
            }
        });

        mTextViewSortByLastModified = (TextView) findViewById(R.id.tv_sort_last_modified);
        mTextViewSortByLastModified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortBy(FiltersService.SortBy.LastModified);
                setSortByTextView(mTextViewSortByRelevance, false);
                setSortByTextView(mTextViewSortByLastModified, true);
            }
        });
        setProperSortByVisibility();
    }

    /**
     * Content and places share the relevance/last-modified container, while people uses the
     * first/last name container; the hidden pair is not restyled here, so its look is brought up
     * to date only when its tab is current again.
     */
    private void setProperSortByVisibility() {
        switch (filterableScreen.getCurrentFilterableTab()){
            case CONTENT:
                setSortByTextView(mTextViewSortByRelevance, mContentSortBy == FiltersService.SortBy.Relevance);
                setSortByTextView(mTextViewSortByLastModified, mContentSortBy == FiltersService.SortBy.LastModified);
                findViewById(R.id.relevance_last_modified_sort_container).setVisibility(View.VISIBLE);
                findViewById(R.id.first_last_name_sort_container).setVisibility(View.GONE);
                break;
            case PLACES:
                setSortByTextView(mTextViewSortByRelevance, mPlaceSortBy == FiltersService.SortBy.Relevance);
                setSortByTextView(mTextViewSortByLastModified, mPlaceSortBy == FiltersService.SortBy.LastModified);
                findViewById(R.id.relevance_last_modified_sort_container).setVisibility(View.VISIBLE);
                findViewById(R.id.first_last_name_sort_container).setVisibility(View.GONE);
                break;
            case PEOPLE:
                setSortByTextView(mTextViewSortByFirstName, mPeopleSortBy == FiltersService.SortBy.FirstName);
                setSortByTextView(mTextViewSortByLastName, mPeopleSortBy == FiltersService.SortBy.LastName);
                findViewById(R.id.relevance_last_modified_sort_container).setVisibility(View.GONE);
                findViewById(R.id.first_last_name_sort_container).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A selected option gets the selected background with white text, any other the not-selected
     * background with the theme's primary color as text.
     */
    private void setSortByTextView(final TextView view, final boolean selected) {

        if (selected)
        {
            view.setBackgroundResource(R.drawable.background_sort_by_selected);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        else
        {
            view.setBackgroundResource(R.drawable.background_sort_by_not_selected);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
        }
    }

    private void setListView() {
        mListView = (ListView) findViewById(R.id.list_view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row positions match mFilters because refresh sorts mFilters in place before
                // notifying the adapter; the tapped filter's current pretty names are handed to
                // the editor as its preselection.
                QueryFilter filter = mFilters.get(position);
                log.debug("onItemClick {}", filter.getFilterName());
                mEditFilterScreen.setFilterAndSelected(filter.getFilterName(), filter.getPrettyNames());
                filterScreenTitle.setText(filter.getFilterName().prettyName);
                toggleFilterScreen(true);
            }
        });
    }

    private void refresh() {
        setProperSortByVisibility();
        // mFilters is cleared and refilled rather than replaced, because this same list object was
        // handed to the adapter in resetAdapter.
        mFilters.clear();


        switch (filterableScreen.getCurrentFilterableTab()) {
            case PEOPLE:
                // Each tab's filters are fetched by ordinal, relying on resetFilters having put
                // every FilterName at the index of its own ordinal.
                mFilters.add(mAllFilters.get(FiltersService.FilterName.MatchNamesOnly.ordinal()));
                mFilters.add(mAllFilters.get(FiltersService.FilterName.ShowDeactivatedUsers.ordinal()));
                break;
            case PLACES:
                mFilters.add(mAllFilters.get(FiltersService.FilterName.PlaceType.ordinal()));
                break;
            case CONTENT:
                mFilters.add(mAllFilters.get(FiltersService.FilterName.ContentType.ordinal()));
                mFilters.add(mAllFilters.get(FiltersService.FilterName.Author.ordinal()));
                mFilters.add(mAllFilters.get(FiltersService.FilterName.Place.ordinal()));
                mFilters.add(mAllFilters.get(FiltersService.FilterName.LastModified.ordinal()));
                break;
        }
        // QueryFilter.compareTo puts filters whose type is not Switch first and Switch filters
        // after them, since false sorts before true, with each group ordered by prettyName.
        Collections.sort(mFilters);
        resetAdapter();

    }

    /**
     * The first call creates the adapter over mFilters with the search tab current at that moment;
     * later calls pass no new tab and only notify the existing adapter.
     */
    private void resetAdapter() {

        if (mAdapter == null)
        {
            mAdapter = new FiltersAdapter(getContext(), R.layout.item_filters, mFilters, getSearchTab());
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties only the current tab's filters, with a null host treated as CONTENT; the content
     * case also clears the author and place state held by the editor. The final notify expects
     * refresh to have created the adapter already.
     */
    private void clearCurrentTabFilters(){
        switch (filterableScreen == null ? FilterableScreen.FilterableTab.CONTENT : filterableScreen.getCurrentFilterableTab()) {
            case PEOPLE:
                mAllFilters.get(FiltersService.FilterName.MatchNamesOnly.ordinal()).clearValues();
                mAllFilters.get(FiltersService.FilterName.ShowDeactivatedUsers.ordinal()).clearValues();
                break;
            case PLACES:
                mAllFilters.get(FiltersService.FilterName.PlaceType.ordinal()).clearValues();
                break;
            case CONTENT:
                mAllFilters.get(FiltersService.FilterName.ContentType.ordinal()).clearValues();
                mAllFilters.get(FiltersService.FilterName.Author.ordinal()).clearValues();
                mAllFilters.get(FiltersService.FilterName.Place.ordinal()).clearValues();
                mAllFilters.get(FiltersService.FilterName.LastModified.ordinal()).clearValues();
                mEditFilterScreen.clearAuthorAndPlaceFilters();
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void resetFilters(){
        mAllFilters = new ArrayList<>(FiltersService.FilterName.values().length);
        for (FiltersService.FilterName name : FiltersService.FilterName.values())
        {
            // The PhotoAlbum option is removed from or restored to the shared ContentType constant
            // itself, following the current setting each time the filters are rebuilt.
            if (name.equals(FiltersService.FilterName.ContentType)) {
                if (!(CommonModuleImpl.getInstance().getIdentity().isPhotoAlbumsEnabled()))
                    name.options.remove(FiltersService.FilterOption.PhotoAlbum);
                else if (!name.options.contains(FiltersService.FilterOption.PhotoAlbum))
                    name.options.add(FiltersService.FilterOption.PhotoAlbum);
            }
            // values() iterates in ordinal order, so each add at name.ordinal() lands at the
            // current end of the list and index always equals ordinal; for example, the constant
            // with ordinal 2 is added when the list holds two items. The empty lists mean no
            // filter is active.
            mAllFilters.add(name.ordinal(),
                    FiltersService.createFilter(
                            name,
                            new LinkedList<String>(),
                            new LinkedList<String>()));
        }
        // Intent-derived filters overwrite the matching empty entries by ordinal, so they seed
        // only this one rebuild of mAllFilters.
        if (initialFilterSet != null) {
            for (QueryFilter filter : initialFilterSet) {
                mAllFilters.get(filter.getFilterName().ordinal()).setValues(filter.getPrettyNames(),filter.getServerValues());
            }
            //after the first time we want to wipe these out.
            initialFilterSet = null;
        }
    }

    @Override
    public void onShow() {
        log.debug("onShow");
        // The list is rebuilt on every show, since the host's current tab may have changed while
        // this screen was hidden.
        refresh();
    }

    @Override
    protected void onHide() {
        log.debug("onHide");
    }



    @Override
    protected void onDestroy() {
        log.debug("onDestroy");
    }

    /**
     * true opens the editor in place of the select-filter container, shows the filter title and
     * relabels Clear All as Cancel; false reverses all of this and also hides the soft keyboard.
     */
    private void toggleFilterScreen(boolean flag) {
        mEditFilterScreen.setVisibility(flag ? View.VISIBLE : View.GONE);
        mSelectFilterContainer.setVisibility(flag ? View.GONE : View.VISIBLE);
        mBtnClearAll.setText(flag ? R.string.cancel : R.string.clear_all);

        filterScreenTitle.setVisibility(flag ? View.VISIBLE : View.GONE);

        if (!flag) {
            AndroidUtils.hideSoftKeyboard(this);
        }
    }

    public void setFilterableScreen(FilterableScreen screen){
        this.filterableScreen = screen;
    }

    /**
     * Public entry to the same logic as the Clear All button, including acting as Cancel while the
     * editor is open.
     */
    public void onClearAllFilterPressed() {
        onClearAll();
    }

    /**
     * Stores the sort for the current tab, CONTENT when no host is set, and sends an analytics
     * event only when the value changes, so tapping the already selected option sends nothing. It
     * neither restyles views nor notifies the host; the click handlers restyle, and the host sees
     * the sort at the next onFiltersChange.
     */
    public void setSortBy(FiltersService.SortBy sort){
        FilterableScreen.FilterableTab tab = filterableScreen == null ? FilterableScreen.FilterableTab.CONTENT : filterableScreen.getCurrentFilterableTab();
        switch (tab){
            case CONTENT:
                if (mContentSortBy != sort) {
                    mContentSortBy = sort;
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchSortAppliedAnalyticsEvent(SearchTab.TAB_CONTENT,sort));
                    }
                    break;
            case PLACES:
                if (mPlaceSortBy!= sort){
                    mPlaceSortBy = sort;
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchSortAppliedAnalyticsEvent(SearchTab.TAB_PLACES,sort));
                }
                break;
            case PEOPLE:
                if (mPeopleSortBy != sort){
                    mPeopleSortBy = sort;
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchSortAppliedAnalyticsEvent(SearchTab.TAB_PEOPLE,sort));
                }
                break;
        }
    }

    /**
     * Any tab other than PEOPLE or PLACES, and a missing host, gets the content sort.
     */
    public FiltersService.SortBy getSortBy(){
        switch (filterableScreen == null ? FilterableScreen.FilterableTab.CONTENT : filterableScreen.getCurrentFilterableTab()){
            case PEOPLE:
                return mPeopleSortBy;
            case PLACES:
                return mPlaceSortBy;
            default:
                return mContentSortBy;
        }
    }

    /**
     * When this screen is started from search, certain filters may be enabled from the start.
     * Therefore we grab them from the intent, and set them up when the view is created.
     */
    public void setFilterValuesFromIntent(){
        // Only a non-empty "search_mode_types" extra produces filters; the include-place flag
        // defaults to false, and the place id and name may be null. The result is applied by
        // resetFilters, so this must run before onCreate to take effect.
        Intent intent = getActivity().getIntent();
        String types = intent.getStringExtra("search_mode_types");
        if (!TextUtils.isEmpty(types)){
            initialFilterSet = FiltersService.generateQueryFilters(types,intent.getBooleanExtra("search_mode_include_place",false),intent.getStringExtra("search_mode_place_id"),intent.getStringExtra("search_mode_place_name"));
        }
    }

}
