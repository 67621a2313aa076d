/*
 * Models a photo album post: an NPost that also carries an album id and always reports its type as
 * N_PHOTO_ALBUM. The constructor passes every other value through to NPost unchanged, so all
 * shared post state lives in the superclass.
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

public class NPhotoAlbum extends NPost {
    /**
     * Set once in the constructor and never changed.
     */
    private final String albumId;

    /**
     * Every argument except albumId goes to NPost in the same order. The type argument is
     * forwarded too, but getType below returns a fixed value regardless of it.
     */
    public NPhotoAlbum(String id, String albumId, int likeCount, Boolean isLiked, String subject, String content, String bodySummary,
         Cover cover, Embedded embedded, DateTime publishedOn, User creator, User owner, Channel channel, Boolean isMandatory,
         Integer commentCount, Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount,
         Boolean isModified, EntityType type, String link, Boolean allowComments,
         Boolean canLike, Boolean canViewLikes, Boolean canComment, ArrayList<Attachment> attachments,
         TimeType timeType, Boolean isEditable, Boolean canBeDeleted, Resource resource, ActivityObjectType objectType,
         NPostVisibility visibility, List<User> collaborators, List<String> contentTags, Activity activity, Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, publishedOn, creator, owner,
              channel, isMandatory, commentCount, viewCount, viewersCount, stream, followerCount, isModified, type, link,
              allowComments, canLike, canViewLikes, canComment, attachments, timeType, isEditable, canBeDeleted, resource,
              objectType, visibility, collaborators, contentTags, activity, isHelpful, helpfulCount, canMarkHelpful);
        this.albumId = albumId;
    }

    /**
     * Returns a constant, so callers always see N_PHOTO_ALBUM whatever type was given at
     * construction.
     */
    @Override public EntityType getType() {
        return EntityType.N_PHOTO_ALBUM;
    }

    public String getAlbumId() {
        return albumId;
    }
}
