/*
 * App-context event naming a page to select, with optional category and object-type filters; three
 * constructors fill progressively more of these, and any filter a constructor does not take stays
 * null.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class SelectSpacePageEvent extends AppContextEvent {
    private final String pageName;
    /**
     * Null when built with the one-argument constructor.
     */
    private String categoryFilter;
    /**
     * Null unless the three-argument constructor was used.
     */
    private String objectTypeFilter;

    public SelectSpacePageEvent(String pageName) {
        this.pageName = pageName;
    }

    public SelectSpacePageEvent(String pageName, String categoryFilter) {
        this.pageName = pageName;
        this.categoryFilter = categoryFilter;
    }

    public SelectSpacePageEvent(String pageName, String categoryFilter, String objectTypeFilter) {
        this.pageName = pageName;
        this.categoryFilter = categoryFilter;
        this.objectTypeFilter = objectTypeFilter;
    }

    public String getPageName() {
        return pageName;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public String getObjectTypeFilter() {
        return objectTypeFilter;
    }
}
