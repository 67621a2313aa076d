/*
 * Models a post entity that adds product and linked-object strings to the shared NPost data. The
 * constructor hands the NPost values to NPost and keeps five strings of its own. getType reports
 * N_POST_EXT_STREAM_ACTIVITY. update merges a newer copy of the same type into this one: NPost
 * merges its part first, then each of the five strings is replaced only when the incoming value is
 * non-null.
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

/**
 * Adds read-only product and object strings, which are set once in the constructor and afterwards
 * changed only through update.
 */
public class NPostExtStreamActivity extends NPost {

    /**
     * This field and the four below may be null; the getters return them as stored, and update
     * reads null as meaning there is no new value.
     */
    private String productName;
    private String productIconUrl;
    private String objectType;
    private String objectImageUrl;
    private String objectUrl;

    public NPostExtStreamActivity(String id, int likeCount, Boolean isLiked, String subject,
                                  String body, String summary, Cover cover,
                                  Embedded embedded, DateTime timePublished,
                                  User author, User editor, Channel channel,
                                  Boolean isMandatory, Integer commentCount,
                                  Integer viewCount, Integer viewersCount, Stream stream,
                                  Integer followerCount, Boolean isModified,
                                  EntityType type, String link, Boolean allowComments,
                                  Boolean canLike, Boolean canViewLikes,
                                  Boolean canComment, ArrayList<Attachment> attachments,
                                  TimeType timePerformed, Boolean canBeDeleted, Resource resource,
                                  ActivityObjectType activityObjectType,
                                  NPostVisibility postVisibility,
                                  List<User> mentions,
                                  List<String> tags,
                                  Activity activity,
                                  String productName,
                                  String productIconUrl,
                                  String objectType,
                                  String objectImageUrl,
                                  String objectUrl,
                                  Boolean isHelpful,
                                  Integer helpfulCount,
                                  Boolean canMarkHelpful) {
        // The constructor takes no isEditable flag, and the argument in that slot is always false, so
        // these posts are never built as editable.
        super(id, likeCount, isLiked, subject, body, summary, cover,
                embedded, timePublished, author, editor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream,
                followerCount, isModified, type, link, allowComments, canLike,
                canViewLikes, canComment, attachments, timePerformed, false,
                canBeDeleted, resource, activityObjectType, postVisibility, mentions,
                tags, activity, isHelpful, helpfulCount, canMarkHelpful);

        // The five extra strings are stored as given, with no check for null or empty; none of
        // them depends on another, so the order of these assignments does not matter.
        this.productName = productName;
        this.productIconUrl = productIconUrl;
        this.objectImageUrl = objectImageUrl;
        this.objectType = objectType;
        this.objectUrl = objectUrl;
    }

    /**
     * Returns a fixed type tag for this subclass, independent of the type argument that was passed
     * to the constructor and on to NPost.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_EXT_STREAM_ACTIVITY;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductIconUrl() {
        return productIconUrl;
    }

    public String getObjectImageUrl() {
        return objectImageUrl;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    /**
     * Merges a newer copy of this post into this one. The argument must be an
     * NPostExtStreamActivity or the cast throws ClassCastException, and the NPost fields are
     * merged before that cast runs.
     */
    @Override
    public void update(UpdatableEntity entity) {
        super.update(entity);
        NPostExtStreamActivity activity = (NPostExtStreamActivity)entity;
        // Null in the incoming copy keeps the current value, so a field can never be cleared
        // through update. Example: current productName "A" with incoming null stays "A"; with
        // incoming "B" it becomes "B".
        productName = activity.getProductName() != null ? activity.getProductName() : productName;
        productIconUrl = activity.getProductIconUrl() != null ? activity.getProductIconUrl() : productIconUrl;
        objectType = activity.getObjectType() != null ? activity.getObjectType() : objectType;
        objectUrl = activity.getObjectUrl() != null ? activity.getObjectUrl() : objectUrl;
        objectImageUrl = activity.getObjectImageUrl() != null ? activity.getObjectImageUrl() : objectImageUrl;
    }
}
