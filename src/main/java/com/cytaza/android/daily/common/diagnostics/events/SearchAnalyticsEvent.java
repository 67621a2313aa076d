/*
 * Builds the "Search" analytics event for a search run on one tab, storing the tab's label in mTab
 * and reporting it as "Tab" from getProps.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class SearchAnalyticsEvent extends BaseAnalyticsEventDaily {
    @StringDef ({
        Tab.CONTENT,
        Tab.PEOPLE,
        Tab.PLACES
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Tab {
        String CONTENT = "Content";
        String PEOPLE = "People";
        String PLACES = "Places";
    }

    @Tab private String mTab;

    /**
     * A null tab marks the event invalid and leaves mTab null; each of the three SearchTab values
     * has a case, so every non-null tab gets a label.
     */
    public SearchAnalyticsEvent(SearchTab tab) {
        if (tab == null) {
            setValid(false);
            return;
        }

        switch (tab) {
            case TAB_CONTENT:
                mTab = Tab.CONTENT;
                break;
            case TAB_PEOPLE:
                mTab = Tab.PEOPLE;
                break;
            case TAB_PLACES:
                mTab = Tab.PLACES;
                break;
        }
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "Tab", mTab);
    }

    @NonNull
    @Override
    public String getName() {
        return "Search";
    }
}
