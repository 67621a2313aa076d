/*
 * Event requesting that a comment be posted under a parent entity. It carries the comment text,
 * reply and mention flags, the comment and parent EntityType, and the parent post id.
 * PostCommentResultEvent copies the parent id, reply flag, parent type, parent post id and uuid
 * from it into the result.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public final class PostCommentEvent extends AppContextEvent {

    private final String mParentId;
    private final boolean mIsReply;
    private final String mComment;
    private final boolean mHasMentions;
    private final EntityType mCommentType;
    private EntityType mParentType;
    private String mParentPostId;

    public PostCommentEvent(String parentId, boolean isReply, String comment, boolean hasMentions,
        EntityType commentType, final EntityType parentType, final String parentPostId) {
        // Only parentId and comment are checked, and both checks run before any field is set.
        // Comment goes through notNullOrEmpty rather than notNull. The types and parentPostId are
        // stored unchecked.
        ArgChecker.notNull(parentId, "parentId");
        ArgChecker.notNullOrEmpty(comment, "comment");

        mParentId = parentId;
        mComment = comment;
        mIsReply = isReply;
        mHasMentions = hasMentions;
        mCommentType = commentType;
        mParentType = parentType;
        mParentPostId = parentPostId;
    }

    public String getComment() {
        return mComment;
    }

    public EntityType getCommentType() {
        return mCommentType;
    }

    public String getParentId() {
        return mParentId;
    }

    public boolean isCommentReply() {
        return mIsReply;
    }

    public EntityType getParentType() {
        return mParentType;
    }

    public String getParentPostId() {
        return mParentPostId;
    }

    /**
     * The mentions flag, both types and the parent post id are not included in the string.
     */
    @Override
    public String toString() {
        return "PostCommentEvent{"
            + "mParentId='" + mParentId + '\''
            + "mIsReply='" + mIsReply + '\''
            + ", mComment='" + mComment + '}';
    }
}
