/*
 * Records a "View Comments" event whose single "Source" property is the caller's string, stored as
 * given with no GlobalSource mapping or validity check.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class CommentViewAnalyticsEvent extends BaseAnalyticsEventDaily {

    /**
     * Unlike the comment action events, this Source marker declares no label constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    private String mSource;

    public CommentViewAnalyticsEvent(@Source String source) {
        mSource = source;
    }

    @Override public JSONObject getProps() {
        return getProps("Source", mSource);
    }

    @Override public String getName() {
        return "View Comments";
    }
}
