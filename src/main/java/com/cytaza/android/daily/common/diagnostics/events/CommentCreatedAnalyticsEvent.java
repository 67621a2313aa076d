/*
 * Records a "Comment Created" event whose source comes from a GlobalSource enum rather than from
 * text. The constructor copies the type and both counts, then maps the enum to one of the two
 * Source labels. getProps reports all four values, with the counts as ints under "Mentions" and
 * "Images".
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class CommentCreatedAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String COMMENTS_PAGE = "Comments Page";
        String CONTENT_VIEW = "Content View";
    }

    private String mType, mSource;
    private int mMentionsCount, mImagesCount;

    /**
     *
     * @param type {@see Type}
     * @param source {@see GlobalSource}
     * @param mentionsCount Amount of mentions within a comment
     * @param imagesCount Amount of images within a comment
     */
    @SuppressWarnings("ConstantConditions")
    public CommentCreatedAnalyticsEvent(@Type String type, GlobalSource source, int mentionsCount, int imagesCount) {
        // A null source returns before any field is set, so after setValid(false) the type and
        // source stay null and both counts stay zero.
        if (source == null) {
            setValid(false);
            return;
        }
        mType = type;
        mMentionsCount = mentionsCount;
        mImagesCount = imagesCount;
        // Only COMMENTS_SCREEN and GENERAL_CONTENT_VIEW map to a label; for example,
        // GENERAL_CONTENT_VIEW yields "Content View". Any other constant leaves mSource null and
        // marks the event invalid, while the type and counts are already stored.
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
        return getProps("Type", mType, "Source", mSource, "Mentions", mMentionsCount, "Images", mImagesCount);
    }

    @Override public String getName() {
        return "Comment Created";
    }
}
