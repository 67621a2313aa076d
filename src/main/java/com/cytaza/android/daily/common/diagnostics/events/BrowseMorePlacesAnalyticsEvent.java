/*
 * Records a "Browse More Places" event with one property, the caller-supplied tab string, reported
 * under "Tab".
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class BrowseMorePlacesAnalyticsEvent extends BaseAnalyticsEventDaily {

    /**
     * Source-retained marker for the tab parameter; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab{
    }

    private String mTab;

    public BrowseMorePlacesAnalyticsEvent(@Tab String tab) {
        mTab = tab;
    }

    @Override public JSONObject getProps() {
        return getProps("Tab", mTab);
    }

    @Override public String getName() {
        return "Browse More Places";
    }
}
