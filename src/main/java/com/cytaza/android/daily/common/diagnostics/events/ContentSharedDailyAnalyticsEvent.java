/*
 * Records a "Content Shared in Daily" event that reports how many places and people the content
 * went to.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class ContentSharedDailyAnalyticsEvent extends BaseAnalyticsEventDaily {

    private int mPlacesCount, mPeopleCount;

    /**
     *
     * @param placesCount Amount of places shared to
     * @param peopleCount Amount of people shared to
     */
    public ContentSharedDailyAnalyticsEvent(int placesCount, int peopleCount) {
        mPlacesCount = placesCount;
        mPeopleCount = peopleCount;
    }

    @Override public JSONObject getProps() {
        // The counts are sent as ints; for example, sharing to 2 places and 3 people reports
        // Places 2 and People 3. No range check is made, so the values pass through as given.
        return getProps("Places", mPlacesCount, "People", mPeopleCount);
    }

    @Override public String getName() {
        return "Content Shared in Daily";
    }
}
