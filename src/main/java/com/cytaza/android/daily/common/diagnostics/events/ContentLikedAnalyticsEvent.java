/*
 * Records a "Content Liked" event from two caller strings, a type and a source, which are stored
 * unchanged and reported under "Type" and "Source".
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ContentLikedAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * The source here is a plain annotated String, not a GlobalSource, so no mapping or validity
     * check happens.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    private String mType, mSource;

    /**
     *
     * @param type {@see Type}
     * @param source {@see Source}
     */
    public ContentLikedAnalyticsEvent(@Type String type, @Source String source) {
        mType = type;
        mSource = source;
    }

    @Override public JSONObject getProps() {
        return getProps("Type", mType, "Source", mSource);
    }

    @Override public String getName() {
        return "Content Liked";
    }
}
