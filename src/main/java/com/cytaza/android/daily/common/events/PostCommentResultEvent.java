/*
 * Outcome of a PostCommentEvent: either the created Comment or a RestError, plus the request's
 * parent id, reply flag, parent type and parent post id. Each constructor takes the originating
 * event, copies those values from it, and sets exactly one of comment and error, leaving the other
 * null. Callers can therefore check getError() or getComment() for null to tell success from
 * failure.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public final class PostCommentResultEvent extends AppContextEvent {

    private final String mParentId;
    private final String mParentPostId;
    private final Comment mComment;
    private final RestError mError;
    private final boolean mIsCommentReply;
    private final EntityType mParentType;

    public PostCommentResultEvent(PostCommentEvent event, Comment comment) {
        // Passes the request's uuid to the base constructor, so the result carries the same uuid
        // as the PostCommentEvent it answers. A null event fails here at event.getUuid(), before
        // the argument check below.
        super(event.getUuid());

        ArgChecker.notNull(comment, "comment");

        mParentId = event.getParentId();
        mIsCommentReply = event.isCommentReply();
        mComment = comment;
        mParentType = event.getParentType();
        mParentPostId = event.getParentPostId();
        mError = null;
    }

    /**
     * Failure form: error must be present, and mComment is set to null.
     */
    public PostCommentResultEvent(PostCommentEvent event, RestError error) {
        super(event.getUuid());

        ArgChecker.notNull(error, "error");

        mParentId = event.getParentId();
        mIsCommentReply = event.isCommentReply();
        mParentType = event.getParentType();
        mParentPostId = event.getParentPostId();
        mError = error;
        mComment = null;
    }

    public String getParentId() {
        return mParentId;
    }

    public boolean isCommentReply() {
        return mIsCommentReply;
    }

    public Comment getComment() {
        return mComment;
    }

    public RestError getError() {
        return mError;
    }

    public EntityType getParentType() {
        return mParentType;
    }

    public String getParentPostId() {
        return mParentPostId;
    }

    /**
     * Both comment and error are printed, so one of them always shows as null.
     */
    @Override
    public String toString() {
        return "PostCommentResultEvent{"
            + "mParentId='" + mParentId + '\''
            + ", mComment=" + mComment
            + ", mError=" + mError
            + '}';
    }
}
