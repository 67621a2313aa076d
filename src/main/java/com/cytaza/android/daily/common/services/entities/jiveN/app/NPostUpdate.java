/*
 * Builds the N_POST_UPDATE kind of post on top of NPost. It differs from the other post types in
 * two ways. The constructor has no tags parameter and passes null for NPost's tags. getName
 * returns the body summary instead of the inherited name.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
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

public class NPostUpdate extends NPost {

    /**
     * Callers cannot supply tags: the argument list goes from mentions straight to activity, and
     * the super call fills the tags slot with null.
     */
    public NPostUpdate(String id, int likeCount, Boolean isLiked,
                       String subject, String body, String summary, Cover cover,
                       Embedded embedded, DateTime timePublished, User author,
                       User editor, Channel channel,
                       Boolean isMandatory, Integer commentCount, Integer viewCount,
                       Integer viewersCount, Stream stream, Integer followerCount,
                       Boolean isModified, EntityType type,
                       String link, Boolean allowComments, Boolean canLike,
                       Boolean canViewLikes, Boolean canComment,
                       ArrayList<Attachment> attachments, TimeType timePerformed,
                       Boolean isEditable, Boolean canBeDeleted, Resource resource,
                       ActivityObjectType activityObjectType,
                       NPostVisibility postVisibility, List<User> mentions,
                       Activity activity,
                       Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {
        // The null sits in the tags position between mentions and activity, so whatever NPost does
        // with a null tag list applies to every instance of this class.
        super(id, likeCount, isLiked, subject,
                body, summary, cover, embedded, timePublished,
                author, editor, channel, isMandatory,
                commentCount, viewCount, viewersCount, stream,
                followerCount, isModified, type, link,
                allowComments, canLike, canViewLikes, canComment,
                attachments, timePerformed, isEditable,
                canBeDeleted, resource, activityObjectType, postVisibility,
                mentions, null, activity, isHelpful, helpfulCount, canMarkHelpful);
    }

    /**
     * Returns the constant N_POST_UPDATE, regardless of the type argument.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_UPDATE;
    }

    /**
     * The display name is taken from getBodySummary() instead of the inherited getName result, so
     * any caller using getName on this type gets that summary.
     */
    @Override
    public String getName() {
        return getBodySummary();
    }
}
