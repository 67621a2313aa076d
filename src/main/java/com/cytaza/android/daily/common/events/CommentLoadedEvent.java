package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;

/**
 * This is the event that gets published after a Comment request completes
 */
public final class CommentLoadedEvent extends AppContextEvent {

    /**
     * Exactly one of mComment and mError is set, depending on which constructor was used. The id
     * is checked with notNullOrEmpty in both.
     */
    private final String mCommentId;
    private final Comment mComment;
    private final RestError mError;

    /**
     * The event published when successfully getting the Comment
     *
     * @param commentId The id of the Comment
     * @param comment   The {@link Comment} object
     */
    public CommentLoadedEvent(String commentId, Comment comment) {
        ArgChecker.notNullOrEmpty(commentId, "commentId");
        ArgChecker.notNull(comment, "article");

        mCommentId = commentId;
        mComment = comment;
        mError = null;
    }

    /**
     * The event published when failing to get the Comment
     *
     * @param commentId The id of the Comment
     * @param error     The {@link RestError} object
     */
    public CommentLoadedEvent(String commentId, RestError error) {
        ArgChecker.notNullOrEmpty(commentId, "commentId");
        ArgChecker.notNull(error, "error");

        mCommentId = commentId;
        mError = error;
        mComment = null;
    }

    public Comment getComment() {
        return mComment;
    }

    @Override
    public String toString() {
        // Logs whether a comment is present instead of printing the comment.
        return "CommentLoadedEvent{" +
                "mCommentId='" + mCommentId + '\'' +
                ", mComment=" + (mComment != null) +
                ", mError=" + mError +
                '}';
    }
}
