/*
 * Models a video post: it hands almost every constructor argument to NPost and keeps only the
 * published flag itself. getType reports it as a video post, and isPublished reads the flag with
 * null counted as published. update first lets NPost merge the shared fields and then merges the
 * flag, so a refresh that omits the flag keeps the value already held.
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

public class NPostVideo extends NPost {

	/**
	 * Nullable: the constructor overwrites this default with whatever it receives, including null,
	 * and isPublished() then reads null as published.
	 */
	private Boolean isPublished = false;

    public NPostVideo(String id,
                  int likeCount,
                  Boolean isLiked,
                  String subject,
                  String body,
                  String summary,
                  Cover cover,
                  Embedded embedded,
                  DateTime published,
                  User author,
                  User editedBy,
                  Channel containerPlace,
                  Boolean isMandatory,
                  Integer commentCount,
                  Integer viewCount,
                  Integer viewersCount,
                  Stream stream,
                  Integer followerCount,
                  Boolean isModified,
                  EntityType embeddedType,
                  String htmlLink,
                  Boolean allowComments,
                  Boolean canLike,
                  Boolean canViewLikes,
                  Boolean canComment,
                  ArrayList<Attachment> attachments,

                  TimeType updated,
                  Boolean isEditable,
                  Boolean canBeDeleted,
                  Resource resources,
                  Boolean isPublished,
                  ActivityObjectType activityObjectType,
                  NPostVisibility nPostVisibility,
                  List<User> participants, List<String> tags, Activity activity,
                  Boolean isHelpful, Integer helpfulCount, Boolean canMarkHelpful) {

            // isPublished is the one argument not forwarded; every other value goes to NPost in
            // the order it was received.
            super(id,
                    likeCount,
                    isLiked,
                    subject,
                    body,
                    summary,
                    cover,
                    embedded,
                    published,
                    author,
                    editedBy,
                    containerPlace,
                    isMandatory,
                    commentCount,
                    viewCount,
                    viewersCount,
                    stream,
                    followerCount,
                    isModified,
                    embeddedType,
                    htmlLink,
                    allowComments,
                    canLike,
                    canViewLikes,
                    canComment,
                    attachments,
                    updated,
                    isEditable,
                    canBeDeleted,
                    resources,
                    activityObjectType,
                    nPostVisibility,
                    participants,
                    tags,
                    activity,
                    isHelpful,
                    helpfulCount,
                    canMarkHelpful
            );

        this.isPublished = isPublished;
    }

    @Override
    public EntityType getType() {
        return EntityType.N_POST_VIDEO;
    }


    public boolean isPublished() {
        // Null and true both yield true, so only an explicit false marks the video unpublished; a
        // video built with a null flag reports true.
        return (isPublished == null || isPublished);
    }


    @Override
    public void update(UpdatableEntity updatableEntity) {
        // Common post fields are merged by NPost before the video-only flag.
        super.update(updatableEntity);
        // The cast throws ClassCastException if the argument is not an NPostVideo, so updates must
        // pair entities of this same type.
        Boolean temp = ((NPostVideo) updatableEntity).isPublished;
        // A null incoming flag keeps the current value, while true or false replaces it, so an
        // update can never set the flag to null.
        isPublished = temp == null ? isPublished : temp;
    }

}
