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
 * Link post that adds the URL it points to.
 */
public class NPostUrl extends NPost {

    private String mUrl;

    public NPostUrl(String id, int revision, Boolean isPublished, String subject,
                    String body, String summary, Cover cover, Embedded embedded,
                    DateTime timePublished, User author, User editor, Channel containerID,
                    Boolean isFeatured, Integer likeCount, Integer commentCount,
                    Integer viewCount, Stream stream, Integer shareCount,
                    Boolean isFollowed, EntityType type, String subtitle,
                    Boolean locked, Boolean pinned, Boolean archived,
                    Boolean promoted, ArrayList<Attachment> attachments,
                    TimeType timePerformed, Boolean draft, Boolean visible, Resource resource, String url,
                    ActivityObjectType activityObjectType,
                    NPostVisibility postVisibility, List<User> mentions,
                    List<String> tags, Activity activity, Boolean isFollowing,
                    Integer latestReplyCount, boolean isExternal) {
        super(id, revision, isPublished, subject,
                body, summary, cover, embedded, timePublished,
                author, editor, containerID, isFeatured,
                likeCount, commentCount, viewCount, stream,
                shareCount, isFollowed, type, subtitle,
                locked, pinned, archived,
                promoted, attachments, timePerformed, draft,
                visible, resource, activityObjectType, postVisibility,
                mentions, tags, activity, isFollowing, latestReplyCount, isExternal);
        // mUrl is assigned only here; this class has no setter and no update override. The URL
        // therefore stays as constructed for the life of the object, and it may be null.
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The result is fixed for the class, independent of the type argument passed to the
     * constructor.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_URL;
    }
}
