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

/**
 * Image post that also carries the photo's EXIF metadata.
 */
public class NPostPhoto extends NPost {

    private Exif mExifMetaData;

    public NPostPhoto(String id, int revision, Boolean isPublished, String subject, String body,
                      String summary, Cover cover, Embedded embedded, DateTime timePublished,
                      User author, User editor, Channel containerID, Boolean isFeatured,
                      Integer likeCount, Integer commentCount, Integer viewCount,
                      Stream stream, Integer shareCount, Boolean isFollowed, EntityType type,
                      String subtitle, Boolean locked, Boolean pinned, Boolean archived,
                      Boolean promoted, ArrayList<Attachment> attachments, TimeType timePerformed,
                      Boolean draft, Boolean visible, Resource resource, ActivityObjectType activityObjectType,
                      Exif exifMetaData, NPostVisibility postVisibility, List<User> mentionedUsers,
                      List<String> labels, Activity activity, Boolean isFollowing,
                      Integer latestReplyCount, Boolean isRead) {
        super(id, revision, isPublished, subject, body,
                summary, cover, embedded, timePublished, author,
                editor, containerID, isFeatured, likeCount, commentCount,
                viewCount, stream, shareCount,
                isFollowed, type, subtitle, locked, pinned,
                archived, promoted, attachments, timePerformed,
                draft, visible, resource,
                activityObjectType, postVisibility, mentionedUsers, labels,
                activity, isFollowing, latestReplyCount, isRead);
        // The Exif object is held as the same instance the caller passed. Nothing checks it, so it
        // may be null.
        mExifMetaData = exifMetaData;
    }

    /**
     * Reports N_POST_IMAGE rather than a photo-specific type. The value is fixed whatever type was
     * passed to the constructor.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_IMAGE;
    }

    public Exif getExifMetaData() {
        return mExifMetaData;
    }

    /**
     * Existing EXIF data survives an update that carries none, because only a non-null value
     * replaces it. The cast throws ClassCastException for any entity that is not an NPostPhoto.
     */
    @Override
    public void update(UpdatableEntity entity) {
        super.update(entity);
        NPostPhoto photo = (NPostPhoto)entity;
        mExifMetaData = photo.getExifMetaData() != null ? photo.getExifMetaData() : mExifMetaData;
    }
}
