/*
 * Adds to the base comment its own entity type, resource links, the user being replied to and
 * helpfulness data. The constructor derives whether the comment is a reply from the parent's type,
 * and update merges a newer copy field by field. A helpfulCount of -1 or a null isHelpful marks
 * the comment as partial, and setHelpful keeps the count in step with local toggles.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Mention;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;

/**
 *
 *         Comment wrapper for N version
 */

public class NComment extends Comment {
    private Resource resources;

    private EntityType entityType;

    private NUser mRepliedToUser;

    private boolean isReply;

    private EntityType mParentType;

    @SerializedName("supportsHelpful")
    protected boolean canMarkHelpful;
    @SerializedName("isHelpful")
    protected Boolean isHelpful;
    /**
     * -1 means the count is unknown; update does not copy it, and setHelpful leaves it unchanged.
     */
    @SerializedName("helpfulCount")
    protected int helpfulCount = -1;

    /**
     * Set only through setFirstComment and never cleared here.
     */
    private boolean mFirstComment = false;

    public NComment(String id, EntityType entityType, String message, User author, List<Mention> mentions,
                    DateTime lastModified, Resource resources, int likedCount, Boolean isUserLiked, boolean canMarkHelpful, int helpfulCount,
                    Boolean isHelpful, NUser repliedToUser, EntityType parentType) {
        super(id, message, author, mentions, lastModified, likedCount, isUserLiked);
        this.entityType = entityType;
        this.resources = resources;
        this.mRepliedToUser = repliedToUser;
        this.canMarkHelpful = canMarkHelpful;
        this.isHelpful = isHelpful;
        this.helpfulCount = helpfulCount;
        // A reply is a comment whose parent type is itself a comment type; with no parent type it
        // is not a reply.
        this.isReply = parentType != null ? parentType.isComment() : false;
        this.mParentType = parentType;
    }

    public NUser getRepliedToUser() {
        return mRepliedToUser;
    }

    /**
     * Messages check the message-posting permission and comments check the comment-posting
     * permission. Without resource links, replies are refused.
     */
    public boolean canReply() {
        if (resources != null) {
            if (entityType == EntityType.N_MESSAGE) {
                return resources.canPostMessage();
            } else {
                return resources.canPostComment();
            }
        }

        return false;
    }

    public Resource getResources() {
        return resources;
    }

    @Override
    public EntityType getType() {
        return entityType;
    }

    /**
     * Non-null fields, and a helpfulCount above -1, replace the current values. An existing
     * replied-to user is updated in place rather than replaced, and isReply is always copied, even
     * when false.
     */
    @Override
    public void update(UpdatableEntity newEntity) {
        super.update(newEntity);
        NComment updatedNComment = (NComment) newEntity;
        if (updatedNComment != null) {
            entityType = updatedNComment.entityType != null ? updatedNComment.entityType : entityType;
            resources = updatedNComment.resources != null ? updatedNComment.resources : resources;
            if (updatedNComment.mRepliedToUser != null) {
                if (mRepliedToUser != null) {
                    mRepliedToUser.update(updatedNComment.mRepliedToUser);
                } else {
                    mRepliedToUser = updatedNComment.mRepliedToUser;
                }
            }

            isHelpful = updatedNComment.isHelpful != null ? updatedNComment.isHelpful : isHelpful;
            helpfulCount = updatedNComment.helpfulCount > -1 ? updatedNComment.helpfulCount : helpfulCount;
            isReply = updatedNComment.isReply;
        }
    }

    public boolean isReply() {
        return isReply;
    }

    /**
     * Detects embedded video by a fixed div marker in the message HTML.
     */
    public boolean hasVideo() {
        return getMessage().contains("<div class=\"jive-video-view jive-content-video\"");
    }

    public void setFirstComment() {
        mFirstComment = true;
    }

    public boolean isFirstComment() {
        return mFirstComment;
    }

    public Boolean isHelpful() {
        return isHelpful;
    }

    public boolean canMarkHelpful() {
        return canMarkHelpful;
    }

    /**
     * Acts only when the effective value changes, with null counting as false. Example: null with
     * count 3 set to TRUE gives true and 4; setting it to null then gives false and 3; null set to
     * FALSE changes nothing and stays null.
     */
    public void setHelpful(Boolean isHelpful) {
        if (Boolean.TRUE.equals(this.isHelpful) != Boolean.TRUE.equals(isHelpful)) {
            this.isHelpful = Boolean.TRUE.equals(isHelpful);
            if (helpfulCount > -1) {
                if (this.isHelpful) {
                    helpfulCount++;
                } else {
                    helpfulCount--;
                }
            }
        }
    }

    public int getHelpfulCount() {
        return helpfulCount;
    }

    public void setHelpfulCount(int helpfulCount) {
        this.helpfulCount = helpfulCount;
    }

    @Override
    public boolean isPartial() {
        return super.isPartial()
                || helpfulCount < 0
                || isHelpful == null;
    }

    public EntityType getParentType() {
        return mParentType;
    }
}
