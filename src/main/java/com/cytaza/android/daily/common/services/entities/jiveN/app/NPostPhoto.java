/*
 * Models a photo post that carries Exif metadata on top of the shared NPost data. The constructor
 * takes the metadata between activityObjectType and postVisibility and passes all other values to
 * NPost. getType reports N_POST_IMAGE, and update keeps the current metadata unless the incoming
 * copy has some.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.Exif;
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

public class NPostPhoto extends NPost {

    /**
     * May be null when a post arrives without metadata; getExifMetaData returns the same object
     * reference that was stored.
     */
    private Exif mExifMetaData;

    public NPostPhoto(String id, int likeCount, Boolean isLiked, String subject, String body,
                      String summary, Cover cover, Embedded embedded, DateTime timePublished,
                      User author, User editor, Channel channel, Boolean isMandatory,
                      Integer commentCount, Integer viewCount, Integer viewersCount,
                      Stream stream, Integer followerCount, Boolean isModified, EntityType type,
                      String link, Boolean allowComments, Boolean canLike, Boolean canViewLikes,
                      Boolean canComment, ArrayList<Attachment> attachments, TimeType timePerformed,
                      Boolean isEditable, Boolean canBeDeleted, Resource resource, ActivityObjectType activityObjectType,
                      Exif exifMetaData, NPostVisibility postVisibility, List<User> mentionedUsers,
                      List<String> labels, Activity activity, Boolean isHelpful,
                      Integer helpfulCount, Boolean canMarkHelpful) {
        // mentionedUsers and labels fill NPost's mentions and tags slots. exifMetaData is not part
        // of the super call and is stored only afterwards.
        super(id, likeCount, isLiked, subject, body,
                summary, cover, embedded, timePublished, author,
                editor, channel, isMandatory, commentCount, viewCount,
                viewersCount, stream, followerCount,
                isModified, type, link, allowComments, canLike,
                canViewLikes, canComment, attachments, timePerformed,
                isEditable, canBeDeleted, resource,
                activityObjectType, postVisibility, mentionedUsers, labels,
                activity, isHelpful, helpfulCount, canMarkHelpful);
        mExifMetaData = exifMetaData;
    }

    /**
     * The tag is N_POST_IMAGE, not a photo-named constant, so code matching on the type must use
     * that value.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_IMAGE;
    }

    public Exif getExifMetaData() {
        return mExifMetaData;
    }

    /**
     * Expects an NPostPhoto; any other type fails the cast with ClassCastException. Incoming null
     * metadata leaves the current Exif in place, so an update can replace the metadata but never
     * remove it.
     */
    @Override
    public void update(UpdatableEntity entity) {
        super.update(entity);
        NPostPhoto photo = (NPostPhoto)entity;
        mExifMetaData = photo.getExifMetaData() != null ? photo.getExifMetaData() : mExifMetaData;
    }
}
