/*
 * Records a "View Bookmarks" event with no properties, because getProps returns null instead of
 * building any property object.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class BrowseViewBookmarksAnalyticEvent extends BaseAnalyticsEventDaily {

    @Override public String getName() {
        return "View Bookmarks";

    }

    @Override public JSONObject getProps() {
        return null;
    }
}
