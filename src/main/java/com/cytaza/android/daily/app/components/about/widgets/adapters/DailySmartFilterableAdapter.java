/*
 * Base for list adapters whose pages are Pagination results of EntityBase items. It holds search
 * state that screens set from outside: filter data, search type and a dirty flag. Subclasses read
 * this state when they choose and build their service calls. The search token counts as set
 * whenever filter data is present, in addition to the base's own check.
 */
package com.cytaza.android.daily.app.components.about.widgets.adapters;

import android.app.Activity;

import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.daily.app.components.explore.ExploreListScreen;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public abstract class DailySmartFilterableAdapter<T extends EntityBase, V> extends DailySmartAdapter<T, V, Pagination<T>> {
    private FiltersService.FilterData mFilterData;
    private ExploreListScreen.SearchType mSearchType;
    private boolean isSearchDirty;

    /**
     * Both constructors are package-private, so only subclasses in this package can build one.
     * This variant leaves the common module service to the superclass.
     */
    DailySmartFilterableAdapter(Activity activity, String prefId, int maxPageItems, int maxPages, long maxCells, long maxCacheTimeInMillis) {
        super(activity, prefId, maxPageItems, maxPages, maxCells, maxCacheTimeInMillis);
    }

    DailySmartFilterableAdapter(Activity activity, String prefId, int maxPageItems, int maxPages, long maxCells, long maxCacheTimeInMillis, CommonModuleService commonModuleService) {
        super(activity, prefId, maxPageItems, maxPages, maxCells, maxCacheTimeInMillis, commonModuleService);
    }

    @Override
    protected void onLoadPage(String query, String cursor, SmartRecyclerAdapter.Callback<T> callback) {
        // Adds no behaviour; paging is left entirely to DailySmartAdapter.
        super.onLoadPage(query, cursor, callback);
    }

    public void setFilterData(FiltersService.FilterData filterData) {
        mFilterData = filterData;
    }

    public FiltersService.FilterData getFilterData() {
        return mFilterData;
    }

    public void setSearchType(ExploreListScreen.SearchType searchTypes) {
        mSearchType = searchTypes;
    }

    public ExploreListScreen.SearchType getSearchType() {
        return mSearchType;
    }

    @Override
    public boolean isSearchDirty() {
        // Changes only through setSearchDirty; nothing in this class resets it.
        return isSearchDirty;
    }

    public void setSearchDirty(boolean searchDirty) {
        isSearchDirty = searchDirty;
    }

    @Override
    public boolean isSearchTokenSet() {
        // Any non-null filter data counts as a token, even one whose filters are all empty, so a
        // blank query with an empty filter object still reports true.
        return super.isSearchTokenSet() || (mFilterData != null);
    }
}
