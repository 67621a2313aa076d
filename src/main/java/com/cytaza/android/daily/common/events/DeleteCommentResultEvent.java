/*
 * Outcome of a DeleteCommentEvent. Both constructors pass the request's UUID to the base
 * constructor and copy its post id and comment, so a handler can match the result to its request
 * and act on the same comment. The one-argument form leaves the error null. The two-argument form
 * checks the error with ArgChecker.notNull.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;

/**
 * This event is published after processed the delete comment request
 */
public final class DeleteCommentResultEvent extends AppContextEvent {

    private final String mPostId;
    private final Comment mComment;
    /**
     * Null only on the one-argument path. It has no getter and shows only in toString.
     */
    private final Exception mError;

    public DeleteCommentResultEvent(DeleteCommentEvent event) {
        super(event.getUuid());
        mPostId = event.getPostId();
        mComment = event.getComment();
        mError = null;
    }

    public DeleteCommentResultEvent(DeleteCommentEvent event, Exception error) {
        super(event.getUuid());
        ArgChecker.notNull(error, "error");
        mPostId = event.getPostId();
        mComment = event.getComment();
        mError = error;
    }

    public String getPostId() {
        return mPostId;
    }

    public Comment getComment() {
        return mComment;
    }

    @Override
    public String toString() {
        return "DeleteCommentResultEvent{" +
                "mPostId='" + mPostId + '\'' +
                ", mComment=" + mComment +
                ", mError=" + mError +
                '}';
    }
}
