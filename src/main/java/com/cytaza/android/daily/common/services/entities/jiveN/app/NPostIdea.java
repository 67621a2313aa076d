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
 * Idea post with no state of its own. Only getType sets it apart from the other NPost subclasses,
 * so code that tells idea posts apart must rely on N_POST_IDEA.
 */
public class NPostIdea extends NPost {

    public NPostIdea(String id, int revision, Boolean isPublished, String subject,
                     String body, String summary, Cover cover, Embedded embedded,
                     DateTime timePublished, User author, User editor,
                     Channel containerID, Boolean isFeatured,
                     Integer likeCount, Integer commentCount, Integer viewCount,
                     Stream stream, Integer shareCount, Boolean isFollowed,
                     EntityType type, String subtitle, Boolean locked,
                     Boolean pinned, Boolean archived,
                     Boolean promoted, ArrayList<Attachment> attachments,
                     TimeType timePerformed, Boolean draft, Boolean visible, Resource resource,
                     ActivityObjectType activityObjectType,
                     NPostVisibility postVisibility, List<User> mentions,
                     List<String> tags, Activity activity,
                     Boolean isFollowing, Integer latestReplyCount,
                     Boolean isRead) {
        // Every argument goes to NPost unchanged and in the same order, draft and visible
        // included. No field here is derived or defaulted.
        super(id, revision, isPublished, subject, body, summary, cover,
                embedded, timePublished, author, editor, containerID,
                isFeatured, likeCount, commentCount, viewCount, stream,
                shareCount, isFollowed, type, subtitle, locked, pinned,
                archived, promoted, attachments, timePerformed, draft, visible,
                resource, activityObjectType, postVisibility, mentions, tags, activity,
                isFollowing, latestReplyCount, isRead);
    }

    /**
     * The result is fixed for the class, so the type argument passed to the constructor does not
     * change what this method reports.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_IDEA;
    }

}
