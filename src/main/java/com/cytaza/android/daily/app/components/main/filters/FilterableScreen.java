/*
 * Contract for a screen that receives the applied filters and the sort order for content, people
 * and places, and reports which of three tabs is showing.
 */
package com.cytaza.android.daily.app.components.main.filters;

import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;

import java.util.List;

public interface FilterableScreen {

    void onFiltersChange(List<QueryFilter> filters, FiltersService.SortBy contentSort, FiltersService.SortBy peopleSort, FiltersService.SortBy placeSort);

    FilterableTab getCurrentFilterableTab();

    enum FilterableTab {
        CONTENT,
        PLACES,
        PEOPLE
    }
}
