/*
 * Models a file post that adds an optional MIME-style content type to the shared NPost data. The
 * shorter constructor forwards everything to NPost and leaves the content type null. The longer
 * constructor chains to it and then stores the content type. That type feeds isEditable, which
 * refuses editing for image content, and update keeps the current content type unless the incoming
 * copy has one.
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

public class NPostFile extends NPost {

    /**
     * Holds a content type string such as "image/png". It is null when the shorter constructor was
     * used, and in that case the post is treated as not being an image.
     */
    private String mContentType;

    public NPostFile(String id, int likeCount, Boolean isLiked, String subject,
                     String body, String summary, Cover cover, Embedded embedded,
                     DateTime timePublished, User author, User editor, Channel channel,
                     Boolean isMandatory, Integer commentCount, Integer viewCount,
                     Integer viewersCount, Stream stream, Integer followerCount,
                     Boolean isModified, EntityType type, String link,
                     Boolean allowComments, Boolean canLike, Boolean canViewLikes, Boolean canComment,
                     ArrayList<Attachment> attachments, TimeType timePerformed,
                     Boolean isEditable, Boolean canBeDeleted, Resource resource, ActivityObjectType activityObjectType,
                     NPostVisibility postVisibility, List<User> mentions,
                     List<String> tags, Activity activity,
                     Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject,
                body, summary, cover, embedded,
                timePublished, author, editor, channel,
                isMandatory, commentCount, viewCount, viewersCount,
                stream, followerCount, isModified, type, link,
                allowComments, canLike, canViewLikes, canComment, attachments,
                timePerformed, isEditable, canBeDeleted, resource, activityObjectType, postVisibility,
                mentions, tags, activity, isHelpful, helpfulCount, canMarkHelpful);
    }

    /**
     * Takes the same parameters as the constructor above plus contentType. Chaining with this(...)
     * keeps the NPost arguments in one place, and the field is set only after that call returns.
     */
    public NPostFile(String id, int likeCount, Boolean isLiked, String subject,
                     String body, String summary, Cover cover, Embedded embedded,
                     DateTime timePublished, User author, User editor, Channel channel,
                     Boolean isMandatory, Integer commentCount, Integer viewCount,
                     Integer viewersCount, Stream stream, Integer followerCount,
                     Boolean isModified, EntityType type, String link,
                     Boolean allowComments, Boolean canLike, Boolean canViewLikes, Boolean canComment,
                     ArrayList<Attachment> attachments, TimeType timePerformed,
                     Boolean isEditable, Boolean canBeDeleted, Resource resource, ActivityObjectType activityObjectType,
                     NPostVisibility postVisibility, List<User> mentions, List<String> tags, Activity activity,
                     Boolean isHelpful, Integer helpfulCount,
                     Boolean canMarkHelpful, String contentType) {
        this(id, likeCount, isLiked, subject, body, summary, cover, embedded, timePublished, author,
                editor, channel, isMandatory, commentCount, viewCount, viewersCount,
                stream, followerCount, isModified, type, link, allowComments, canLike, canViewLikes, canComment,
                attachments, timePerformed, isEditable, canBeDeleted, resource, activityObjectType, postVisibility,
                mentions, tags, activity, isHelpful, helpfulCount, canMarkHelpful);
        mContentType = contentType;
    }

    /**
     * Returns the fixed tag N_POST_FILE, regardless of the type value handed to NPost.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_FILE;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * Combines NPost's editability with the content type: a post with "image/jpeg" is never
     * editable here, while "application/pdf" or a null type yields whatever super.isEditable()
     * returns.
     */
    @Override
    public boolean isEditable() {
        return super.isEditable() && !isContentTypeImage();
    }

    /**
     * The prefix test is case-sensitive, so "Image/png" does not count as an image; a null type
     * short-circuits to false before startsWith is called.
     */
    private boolean isContentTypeImage() {
        return mContentType !=null && mContentType.startsWith("image/");
    }

    /**
     * Requires an NPostFile argument, otherwise the cast throws ClassCastException after NPost has
     * merged its fields. A null incoming content type keeps the current one, so once a content
     * type is set it cannot be cleared this way.
     */
    @Override
    public void update(UpdatableEntity entity) {
        super.update(entity);
        NPostFile file = (NPostFile)entity;
        mContentType = file.getContentType() != null ? file.getContentType() : mContentType;
    }
}
