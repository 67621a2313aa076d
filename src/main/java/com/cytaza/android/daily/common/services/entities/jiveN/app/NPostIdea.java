/*
 * Models an idea post that adds no state to NPost: the constructor forwards every argument, and
 * the only override pins the entity type to N_POST_IDEA.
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

/**
 * Has no update or isEditable override, so merging a newer copy and deciding editability both go
 * entirely through NPost.
 */
public class NPostIdea extends NPost {

    /**
     * The parameter list is identical to NPostTask's and to NPostFile's shorter constructor, so a
     * call written for one of them has the same shape here.
     */
    public NPostIdea(String id, int likeCount, Boolean isLiked, String subject,
                     String body, String summary, Cover cover, Embedded embedded,
                     DateTime timePublished, User author, User editor,
                     Channel channel, Boolean isMandatory,
                     Integer commentCount, Integer viewCount, Integer viewersCount,
                     Stream stream, Integer followerCount, Boolean isModified,
                     EntityType type, String link, Boolean allowComments,
                     Boolean canLike, Boolean canViewLikes,
                     Boolean canComment, ArrayList<Attachment> attachments,
                     TimeType timePerformed, Boolean isEditable, Boolean canBeDeleted, Resource resource,
                     ActivityObjectType activityObjectType,
                     NPostVisibility postVisibility, List<User> mentions,
                     List<String> tags, Activity activity,
                     Boolean isHelpful, Integer helpfulCount,
                     Boolean canMarkHelpful) {
        // Every argument goes to NPost unchanged and in the same order, isEditable and canBeDeleted
        // included. No field here is derived or defaulted.
        super(id, likeCount, isLiked, subject, body, summary, cover,
                embedded, timePublished, author, editor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream,
                followerCount, isModified, type, link, allowComments, canLike,
                canViewLikes, canComment, attachments, timePerformed, isEditable, canBeDeleted,
                resource, activityObjectType, postVisibility, mentions, tags, activity,
                isHelpful, helpfulCount, canMarkHelpful);
    }

    /**
     * Returns a constant rather than the type passed to the constructor, so callers that switch on
     * getType see N_POST_IDEA for every instance.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_IDEA;
    }

}
