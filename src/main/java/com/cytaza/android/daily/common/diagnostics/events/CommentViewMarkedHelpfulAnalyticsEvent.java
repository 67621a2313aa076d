/*
 * Records a "View Comment Marked as Helpful list" event from a type string and a GlobalSource. The
 * enum is resolved to a Source label in the constructor, and getProps passes the type and label as
 * two name-value pairs.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class CommentViewMarkedHelpfulAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String COMMENTS_PAGE = "Comments Page";
        String CONTENT_VIEW = "Content View";
    }

    private String mType, mSource;

    /**
     *
     * @param type {@see Type}
     * @param source {@see GlobalSource}
     */
    @SuppressWarnings("ConstantConditions")
    public CommentViewMarkedHelpfulAnalyticsEvent(@Type String type, GlobalSource source) {
        // When the source is null, setValid(false) runs and the method returns with mType and
        // mSource both still null.
        if (source == null) {
            setValid(false);
            return;
        }
        mType = type;
        // For example, COMMENTS_SCREEN produces "Comments Page" and GENERAL_CONTENT_VIEW produces
        // "Content View". Every other constant marks the event invalid, and mSource keeps its null
        // default.
        switch (source) {
            case COMMENTS_SCREEN:
                mSource = Source.COMMENTS_PAGE;
                break;
            case GENERAL_CONTENT_VIEW:
                mSource = Source.CONTENT_VIEW;
                break;
            default:
                setValid(false);
                break;
        }
    }

    @Override public JSONObject getProps() {
        return getProps("Type", mType, "Source", mSource);
    }

    @Override public String getName() {
        return "View Comment Marked as Helpful list";
    }
}
