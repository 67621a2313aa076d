/*
 * Builds the "Search Sort Applied" analytics event from the search tab and the chosen sort order,
 * storing On and Type labels that getProps reports under the keys "On" and "Type". Null arguments
 * mark the event invalid before either field is set.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class SearchSortAppliedAnalyticsEvent extends BaseAnalyticsEventDaily {
    @StringDef({
        On.CONTENT,
        On.PEOPLE,
        On.PLACES
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface On {
        String CONTENT = "Content";
        String PEOPLE = "People";
        String PLACES = "Places";
    }

    @StringDef({
        Type.RELEVANCE,
        Type.LAST_MODIFIED,
        Type.FIRST_NAME,
        Type.LAST_NAME
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String RELEVANCE = "Relevance";
        String LAST_MODIFIED = "Last Modified";
        String FIRST_NAME = "First Name";
        String LAST_NAME = "Last Name";
    }

    @On private String mOn;
    @Type private String mType;

    /**
     * Example: TAB_PEOPLE with LastName yields On "People" and Type "Last Name"; TAB_CONTENT with
     * Relevance yields "Content" and "Relevance".
     */
    public SearchSortAppliedAnalyticsEvent(SearchTab tab, FiltersService.SortBy sortType) {
        if (tab == null || sortType == null) {
            setValid(false);
            return;
        }

        /*On*/
        switch (tab) {
            // Every SearchTab value has a case, so mOn is always set once past the null check.
            case TAB_CONTENT:
                mOn = On.CONTENT;
                break;
            case TAB_PEOPLE:
                mOn = On.PEOPLE;
                break;
            case TAB_PLACES:
                mOn = On.PLACES;
                break;
        }

        /*Type*/
        switch (sortType) {
            // This switch has no default: a SortBy value without a case leaves mType null and does
            // not call setValid(false).
            case Relevance:
                mType = Type.RELEVANCE;
                break;
            case LastModified:
                mType = Type.LAST_MODIFIED;
                break;
            case FirstName:
                mType = Type.FIRST_NAME;
                break;
            case LastName:
                mType = Type.LAST_NAME;
                break;
        }
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "On", mOn,
            "Type", mType);
    }

    @NonNull
    @Override
    public String getName() {
        return "Search Sort Applied";
    }
}
