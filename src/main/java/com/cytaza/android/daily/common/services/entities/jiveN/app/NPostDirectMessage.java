/*
 * A post variant for direct messages that adds an objectId and fixes the comments type. Both
 * constructors end in NPost's list-sharing constructor with tags passed as null. getType reports
 * N_POST_DIRECT_MESSAGE, and getCommentsType always reports N_COMMENT_DIRECT_MESSAGE, whatever
 * commentsType was stored. update first merges NPost's fields, then keeps the current objectId
 * unless the incoming copy carries one.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveW.Attachment;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

public class NPostDirectMessage extends NPost {

    /**
     * Set by both constructors; update replaces it only with a non-null incoming value.
     */
    private String objectId;

    /**
     * Builds a minimal message from an objectId and a reply count. likeCount is 0, canMarkHelpful
     * is false, commentCount takes replyCount and every other field is null. Because its null
     * flags default to true, allowComments() returns true.
     */
    public NPostDirectMessage(String objectId, int replyCount) {
        this(null, 0, null, null, null, null, null, null, null, null, null, null,
                null, replyCount, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, objectId, null, null,
                null, null, null, null, false);
    }

    /**
     * Parameter order differs from NPost: objectId sits between resources and activityVerb, there
     * is no tags parameter, and canMarkHelpful is a primitive, so it cannot be null.
     */
    public NPostDirectMessage(String id, int likeCount, Boolean isLiked, String subject, String content, String bodySummary, Cover cover, Embedded embedded, DateTime published, User author,
                              User actor, Channel channel, Boolean isMandatory, Integer commentCount, Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount,
                              Boolean isModified, EntityType commentsType, String link, Boolean allowComments,
                              Boolean canLike, Boolean canViewLikes, Boolean canComment, ArrayList<Attachment> attachments,
                              TimeType updated,
                              Boolean isEditable, Boolean canBeDeleted, Resource resources, String objectId, ActivityObjectType activityVerb, NPostVisibility visibility, List<User> users,
                              Activity relevantActivity, Boolean isHelpful, Integer helpfulCount, boolean canMarkHelpful) {
        // tags is passed as null, so a new message starts with getTags() returning null.
        super(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, published, author, actor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream, followerCount, isModified, commentsType, link,
                allowComments, canLike, canViewLikes, canComment, attachments, updated, isEditable,
                canBeDeleted, resources, activityVerb, visibility, users, null, relevantActivity, isHelpful,
                helpfulCount, canMarkHelpful);

        this.objectId = objectId;
    }

    public String getObjectId() { return this.objectId; }

    @Override
    public EntityType getType() {
        return EntityType.N_POST_DIRECT_MESSAGE;
    }

    /**
     * Fixed value; the commentsType argument is still stored by NPost but is not returned here.
     */
    @Override
    public EntityType getCommentsType() {
        return EntityType.N_COMMENT_DIRECT_MESSAGE;
    }

    @Override
    public void update(final UpdatableEntity update) {
        super.update(update);

        // update must be an NPostDirectMessage, or this cast throws ClassCastException after
        // NPost's merge has already run.
        final NPostDirectMessage entity = (NPostDirectMessage) update;
        this.objectId = entity.objectId == null ? this.objectId : entity.objectId;
    }
}
