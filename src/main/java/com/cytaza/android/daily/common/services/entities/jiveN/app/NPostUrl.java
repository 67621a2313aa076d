/*
 * Models a link post that adds one URL string to the shared NPost data. The constructor takes the
 * URL right after resource and stores it once NPost is built. getUrl returns it, and getType fixes
 * the type to N_POST_URL.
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

public class NPostUrl extends NPost {

    /**
     * Private, with no setter and no update override in this class, so it keeps the constructor's
     * value for the object's lifetime.
     */
    private String mUrl;

    /**
     * canMarkHelpful is a primitive boolean here, unlike the Boolean in the other post classes. A
     * null Boolean argument therefore throws NullPointerException on unboxing at the call site,
     * and the value is boxed again when passed to NPost.
     */
    public NPostUrl(String id, int likeCount, Boolean isLiked, String subject,
                    String body, String summary, Cover cover, Embedded embedded,
                    DateTime timePublished, User author, User editor, Channel channel,
                    Boolean isMandatory, Integer commentCount, Integer viewCount,
                    Integer viewersCount, Stream stream, Integer followerCount,
                    Boolean isModified, EntityType type, String link,
                    Boolean allowComments, Boolean canLike, Boolean canViewLikes,
                    Boolean canComment, ArrayList<Attachment> attachments,
                    TimeType timePerformed, Boolean isEditable, Boolean canBeDeleted, Resource resource, String url,
                    ActivityObjectType activityObjectType,
                    NPostVisibility postVisibility, List<User> mentions,
                    List<String> tags, Activity activity, Boolean isHelpful,
                    Integer helpfulCount, boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject,
                body, summary, cover, embedded, timePublished,
                author, editor, channel, isMandatory,
                commentCount, viewCount, viewersCount, stream,
                followerCount, isModified, type, link,
                allowComments, canLike, canViewLikes,
                canComment, attachments, timePerformed, isEditable,
                canBeDeleted, resource, activityObjectType, postVisibility,
                mentions, tags, activity, isHelpful, helpfulCount, canMarkHelpful);
        // Stored as given, with no null or format check, so getUrl can return null.
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the constant regardless of the type argument handed to NPost.
     */
    @Override
    public EntityType getType() {
        return EntityType.N_POST_URL;
    }
}
