/*
 * Builds the "Search Filter Applied" analytics event from the active search tab, the filter that
 * changed and, optionally, its new value. The constructor maps the tab to an On label and the
 * FilterName to a Type label, and stores the value string unchanged in mTo. getProps reports the
 * three under the keys "On", "Type" and "To". Null arguments or an unlabelled filter mark the
 * event invalid.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class SearchFilterAppliedAnalyticsEvent extends BaseAnalyticsEventDaily {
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
        Type.MATCH_NAME_ONLY,
        Type.SHOW_DEACTIVATED_USER,
        Type.PLACE_TYPE,
        Type.CONTENT_TYPE,
        Type.AUTHOR,
        Type.PLACE,
        Type.LAST_MODIFIED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String MATCH_NAME_ONLY = "Match name only";
        String SHOW_DEACTIVATED_USER = "Show deactivated user";
        String PLACE_TYPE = "Place Type";
        String CONTENT_TYPE = "Content Type";
        String AUTHOR = "Author";
        String PLACE = "Place";
        String LAST_MODIFIED = "Last Modified";
    }

    /**
     * No StringDef, so the filter value stored in mTo is free text.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface To {}

    @On private String mOn;
    @Type private String mType;
    @To private String mTo;

    /**
     * For filters with no value to report; it delegates with a null value, so "To" carries null.
     */
    public SearchFilterAppliedAnalyticsEvent(SearchTab tab, FiltersService.FilterName filterType) {
        this(tab, filterType, null);
    }

    /**
     * A null tab or filter returns before any field, mTo included, is set. Example: TAB_PEOPLE
     * with ShowDeactivatedUsers yields On "People" and Type "Show deactivated user".
     */
    public SearchFilterAppliedAnalyticsEvent(SearchTab tab, FiltersService.FilterName filterType, @Nullable String filterValue) {
        if (tab == null || filterType == null) {
            setValid(false);
            return;
        }

        /*On*/
        switch (tab) {
            // All three SearchTab values have a case, so mOn is always set once past the null
            // check.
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
        switch (filterType) {
            case MatchNamesOnly:
                mType = Type.MATCH_NAME_ONLY;
                break;
            case ShowDeactivatedUsers:
                mType = Type.SHOW_DEACTIVATED_USER;
                break;
            case PlaceType:
                mType = Type.PLACE_TYPE;
                break;
            case ContentType:
                mType = Type.CONTENT_TYPE;
                break;
            case Author:
                mType = Type.AUTHOR;
                break;
            case Place:
                mType = Type.PLACE;
                break;
            case LastModified:
                mType = Type.LAST_MODIFIED;
                break;
            // A filter without a label only breaks, so mOn is kept and the value is still stored
            // below, even though the event is now invalid.
            default:
                setValid(false);
                break;
        }

        /*To*/
        mTo = filterValue;
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "On", mOn,
            "Type", mType,
            "To", mTo);
    }

    @NonNull
    @Override
    public String getName() {
        return "Search Filter Applied";
    }
}
