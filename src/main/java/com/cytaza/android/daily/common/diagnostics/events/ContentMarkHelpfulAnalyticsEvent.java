/*
 * Records a "Content Marked as Helpful" event with a single property: the caller's type string,
 * stored unchanged and reported under "Type".
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ContentMarkHelpfulAnalyticsEvent extends BaseAnalyticsEventDaily {

    /**
     * Source-retained marker for the type parameter; it has no run-time effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private String mType;

    public ContentMarkHelpfulAnalyticsEvent(@Type String type) {
        mType = type;
    }

    @Override public JSONObject getProps() {
        return getProps("Type", mType);
    }

    @Override public String getName() {
        return "Content Marked as Helpful";
    }
}
