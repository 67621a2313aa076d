/*
 * Analytics event "Profile Followers Clicked" with one property, "Type", holding whatever string
 * the caller passes to the constructor.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ProfileFollowersClickedAnalyticsEvent extends BaseAnalyticsEventDaily {
    /**
     * Has no StringDef, so lint limits no values for the parameter and field it marks; any string,
     * null included, is stored as given.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {}

    @Type private String mType;

    public ProfileFollowersClickedAnalyticsEvent(@Type String type) {
        mType = type;
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "Type", mType);
    }

    @NonNull
    @Override
    public String getName() {
        return "Profile Followers Clicked";
    }
}
