/*
 * A post variant for documents that adds no state of its own. Its constructor forwards every
 * argument unchanged to the list-sharing NPost constructor, and getType reports N_POST_DOCUMENT
 * instead of POST. Because NPost.getAvatar is built from getType, the avatar text for this class
 * becomes "N_POST_DOCUMENT" too. This constructor never sets categories, so getCategories gives an
 * empty list until setCategories or an update supplies some. update, the permission defaults and
 * the helpful counting are all inherited from NPost.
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

public class NPostDocument extends NPost {

    /**
     * Same parameter order as the first NPost constructor; attachments, users and tags are stored
     * without copying, so the caller's lists stay shared with the post.
     */
    public NPostDocument(String id, int likeCount, Boolean isLiked, String subject, String content, String bodySummary, Cover cover, Embedded embedded, DateTime published, User author,
                         User actor, Channel channel, Boolean isMandatory, Integer commentCount, Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount,
                         Boolean isModified, EntityType commentsType, String link, Boolean allowComments,
                         Boolean canLike, Boolean canViewLikes, Boolean canComment, ArrayList<Attachment> attachments,
                         TimeType updated,
                         Boolean isEditable, Boolean canBeDeleted, Resource resources, ActivityObjectType activityVerb, NPostVisibility visibility, List<User> users, List<String> tags,
                         Activity relevantActivity, Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, published, author, actor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream, followerCount, isModified, commentsType, link,
                allowComments, canLike, canViewLikes, canComment, attachments, updated, isEditable,
                canBeDeleted, resources, activityVerb, visibility, users, tags, relevantActivity, isHelpful,
                helpfulCount, canMarkHelpful);
    }

    /**
     * Changes the type seen by callers of getType and by NPost.getAvatar, which returns this
     * constant's name.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_DOCUMENT;
    }
}
