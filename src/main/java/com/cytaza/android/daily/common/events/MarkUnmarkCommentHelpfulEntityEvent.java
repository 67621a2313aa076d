/*
 * Request to mark or unmark an NComment as helpful, carrying the analytics source. sendToAnalytics
 * builds a CommentMarkAsHelpfulAnalyticsEvent from two labels. The action label is "Mark" or
 * "Unmark", taken from the helpful flag. The target label is "Reply" or "Comment", taken from
 * NComment.isReply. The event is then sent through the shared analytics service.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CommentMarkAsHelpfulAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;

public final class MarkUnmarkCommentHelpfulEntityEvent extends AppContextEvent {

    private final NComment mComment;

    private final boolean mHelpful;

    private final GlobalSource mGlobalSource;

    private final boolean mRollback;

    public MarkUnmarkCommentHelpfulEntityEvent(NComment comment, boolean helpful, final GlobalSource source) {
        mComment = comment;
        mHelpful = helpful;
        mGlobalSource = source;
        mRollback = false;
    }

    public NComment getComment() {
        return mComment;
    }

    public boolean isHelpful() {
        return mHelpful;
    }

    @Override
    public String toString() {
        return "MarkUnmarkCommentHelpfulEntityEvent{" +
                "mComment=" + mComment +
                ", mHelpful=" + mHelpful +
                ", mSource='" + mGlobalSource + '\'' +
                '}';
    }

    /**
     * mComment must be non-null here, since isReply is called on it. For example, helpful true on
     * a reply sends "Mark" and "Reply", while helpful false on a top-level comment sends "Unmark"
     * and "Comment".
     */
    public void sendToAnalytics() {
        DailyCommonModuleServiceImpl.getInstance()
                .getAnalyticsService()
                .sendBusinessEvent(new CommentMarkAsHelpfulAnalyticsEvent(isHelpful() ? "Mark" : "Unmark", mComment.isReply() ? "Reply" : "Comment", mGlobalSource));
    }
}
