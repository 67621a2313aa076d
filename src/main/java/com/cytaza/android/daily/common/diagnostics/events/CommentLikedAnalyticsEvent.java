/*
 * Records a "Comment Liked" event from a like type, a comment type and a GlobalSource. The
 * constructor stores both strings and converts the enum to a Source label, and getProps reports
 * three properties: the two strings and the derived label.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class CommentLikedAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String COMMENTS_PAGE = "Comments Page";
        String CONTENT_VIEW = "Content View";
    }

    private String mType, mCommentType, mSource;

    /**
     *
     * @param type {@see Type}
     * @param commentType {@see CommentType}
     * @param source {@see GlobalSource}
     */
    @SuppressWarnings("ConstantConditions")
    public CommentLikedAnalyticsEvent(@Type String type, @CommentType String commentType, GlobalSource source) {
        // A null source calls setValid(false) and returns before the strings are copied, so all
        // three properties are null.
        if (source == null) {
            setValid(false);
            return;
        }
        this.mType = type;
        this.mCommentType = commentType;
        // Two enum constants are recognised: COMMENTS_SCREEN maps to "Comments Page" and
        // GENERAL_CONTENT_VIEW to "Content View". For any other constant, setValid(false) is
        // called and mSource remains null.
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
        // Property names are plain case-sensitive strings; here the comment type is sent as
        // "Comment type".
        return getProps("Type", mType, "Comment type", mCommentType, "Source", mSource);
    }

    @Override public String getName() {
        return "Comment Liked";
    }
}
