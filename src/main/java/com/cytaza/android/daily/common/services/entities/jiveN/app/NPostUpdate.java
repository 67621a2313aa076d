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
 * Status-update post. It accepts no tags and reports its body summary as its name.
 */
public class NPostUpdate extends NPost {

    public NPostUpdate(String id, int revision, Boolean isPublished,
                       String subject, String body, String summary, Cover cover,
                       Embedded embedded, DateTime timePublished, User author,
                       User editor, Channel containerID,
                       Boolean isFeatured, Integer likeCount, Integer commentCount,
                       Integer viewCount, Stream stream, Integer shareCount,
                       Boolean isFollowed, EntityType type,
                       String subtitle, Boolean locked, Boolean pinned,
                       Boolean archived, Boolean promoted,
                       ArrayList<Attachment> attachments, TimeType timePerformed,
                       Boolean draft, Boolean visible, Resource resource,
                       ActivityObjectType activityObjectType,
                       NPostVisibility postVisibility, List<User> mentions,
                       Activity activity,
                       Boolean isFollowing, Integer latestReplyCount, Boolean isRead) {
        // Tags are always passed as null, because this constructor has no tags parameter. Any code
        // reading tags from an update post gets whatever NPost does with a null list.
        super(id, revision, isPublished, subject,
                body, summary, cover, embedded, timePublished,
                author, editor, containerID, isFeatured,
                likeCount, commentCount, viewCount, stream,
                shareCount, isFollowed, type, subtitle,
                locked, pinned, archived, promoted,
                attachments, timePerformed, draft,
                visible, resource, activityObjectType, postVisibility,
                mentions, null, activity, isFollowing, latestReplyCount, isRead);
    }

    /**
     * The result is fixed for the class and does not depend on the type argument given to the
     * constructor.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_UPDATE;
    }

    /**
     * The name is the body summary rather than whatever NPost would return for this post.
     */
    @Override
    public String getName() {
        return getBodySummary();
    }
}
