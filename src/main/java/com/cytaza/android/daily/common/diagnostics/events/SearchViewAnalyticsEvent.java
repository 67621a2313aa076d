package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

/**
 * Analytics event named "View Search" that carries no properties: getProps returns null instead of
 * an object, and the constructor only calls the base constructor.
 */
public class SearchViewAnalyticsEvent extends BaseAnalyticsEventDaily {
    public SearchViewAnalyticsEvent() {
        super();
    }

    @Override
    public JSONObject getProps() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "View Search";
    }
}
