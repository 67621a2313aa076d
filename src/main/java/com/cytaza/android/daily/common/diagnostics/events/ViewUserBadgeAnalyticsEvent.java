/*
 * Analytics event "View User Badges" with a single "Type" property read from mType.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ViewUserBadgeAnalyticsEvent extends BaseAnalyticsEventDaily {
    /**
     * Type carries no StringDef, so it marks the field without limiting its values.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {}

    @Type private String mType;

    @Override
    public JSONObject getProps() {
        return getProps(
            "Type", mType);
    }

    @NonNull
    @Override
    public String getName() {
        return "View User Badges";
    }
}
