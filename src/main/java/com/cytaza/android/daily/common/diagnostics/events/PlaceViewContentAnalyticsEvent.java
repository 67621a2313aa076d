/*
 * Analytics event named "View Place Content" that carries no properties: getProps returns null
 * instead of an object, and the constructor only calls the base constructor.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class PlaceViewContentAnalyticsEvent extends BaseAnalyticsEventDaily  {
    public PlaceViewContentAnalyticsEvent () {
        super();
    }

    @Override
    public JSONObject getProps() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "View Place Content";
    }
}
