/*
 * Models a task post that adds no fields to NPost: the constructor forwards all arguments and
 * getType fixes the type to N_POST_TASK. With no state of its own, two instances differ only in
 * what NPost stores.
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
 * Does not override update, isEditable or getName, so merging, edit rights and the display name
 * all follow the inherited behaviour.
 */
public class NPostTask extends NPost {

    /**
     * The parameter list matches NPostIdea's exactly, so both types can be built from the same set
     * of values with only the class differing.
     */
    public NPostTask(String id, int likeCount, Boolean isLiked, String subject,
                      String body, String summary, Cover cover, Embedded embedded,
                      DateTime timePublished, User author, User editor, Channel channel,
                      Boolean isMandatory, Integer commentCount, Integer viewCount,
                      Integer viewersCount, Stream stream, Integer followerCount,
                      Boolean isModified, EntityType type, String link, Boolean allowComments,
                      Boolean canLike, Boolean canViewLikes, Boolean canComment,
                      ArrayList<Attachment> attachments, TimeType timePerformed, Boolean isEditable, Boolean canBeDeleted, Resource resource,
                      ActivityObjectType activityObjectType,
                      NPostVisibility postVisibility, List<User> mentions,
                      List<String> tags, Activity activity,
                      Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {
        // Arguments are forwarded unchanged and in NPost's order, isEditable and canBeDeleted included.
        // Nothing is checked or defaulted here.
        super(id, likeCount, isLiked, subject,
                body, summary, cover, embedded,
                timePublished, author, editor, channel,
                isMandatory, commentCount, viewCount, viewersCount,
                stream, followerCount, isModified, type, link,
                allowComments, canLike, canViewLikes, canComment, attachments,
                timePerformed, isEditable, canBeDeleted, resource, activityObjectType,
                postVisibility, mentions, tags, activity, isHelpful,
                helpfulCount,canMarkHelpful);
    }

    /**
     * Returns a constant tag; the type argument passed through to NPost does not change what this
     * method returns.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_TASK;
    }

}
