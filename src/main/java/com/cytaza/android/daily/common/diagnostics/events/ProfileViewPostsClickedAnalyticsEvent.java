package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * Event named "Profile View Posts" with one "Type" property.
 */
public class ProfileViewPostsClickedAnalyticsEvent extends BaseAnalyticsEventDaily {
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {}

    @Type private String mType;

    /**
     * The Type annotation lists no allowed values, so any string, null included, is stored as
     * given.
     */
    public ProfileViewPostsClickedAnalyticsEvent(@Type String type) {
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
        return "Profile View Posts";
    }
}
