/*
 * Analytics event named "Profile Avatar Change" that carries no properties: getProps returns null
 * instead of an object, and the constructor only calls the base constructor.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class ProfileAvatarChangeAnalyticsEvent extends BaseAnalyticsEventDaily {
    public ProfileAvatarChangeAnalyticsEvent() {
        super();
    }

    @Override
    public JSONObject getProps() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "Profile Avatar Change";
    }
}
