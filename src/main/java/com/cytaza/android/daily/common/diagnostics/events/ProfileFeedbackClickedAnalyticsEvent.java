/*
 * Analytics event named "Profile Feedback Clicked" that carries no properties: getProps returns
 * null instead of an object, and the constructor only calls the base constructor.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class ProfileFeedbackClickedAnalyticsEvent extends BaseAnalyticsEventDaily {
    public ProfileFeedbackClickedAnalyticsEvent() {
        super();
    }

    @Override
    public JSONObject getProps() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "Profile Feedback Clicked";
    }
}
