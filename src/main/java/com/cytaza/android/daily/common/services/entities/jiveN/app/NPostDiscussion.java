/*
 * A post variant for discussions that carries a question flag chosen at construction. getType
 * reports N_POST_DISCUSSION_QUESTION when the flag is set and N_POST_DISCUSSION otherwise, and
 * NPost.getAvatar follows that choice. Every other constructor argument is forwarded to NPost.
 * update merges NPost's fields first, then copies the flag from the incoming copy.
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

public class NPostDiscussion extends NPost {

    /**
     * Primitive, so it is always true or false and never unknown.
     */
    private boolean mIsQuestion;

    /**
     * isQuestion sits between updated and isEditable, unlike NPost's order; the lists are stored
     * without copying.
     */
    public NPostDiscussion(String id, int likeCount, Boolean isLiked, String subject, String content, String bodySummary,
                           Cover cover, Embedded embedded, DateTime published, User author, User actor, Channel channel, Boolean isMandatory, Integer commentCount,
                           Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount, Boolean isModified, EntityType commentsType, String link,
                           Boolean allowComments, Boolean canLike, Boolean canViewLikes,
                           Boolean canComment, ArrayList<Attachment> attachments, TimeType updated, boolean isQuestion, Boolean isEditable, Boolean canBeDeleted, Resource resources,
                           ActivityObjectType activityVerb, NPostVisibility visibility, List<User> users, List<String> tags, Activity relevantActivity, Boolean isHelpful,
                           Integer helpfulCount, Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, published, author, actor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream, followerCount, isModified, commentsType, link,
                allowComments, canLike, canViewLikes, canComment, attachments, updated, isEditable,
                canBeDeleted, resources, activityVerb, visibility, users, tags, relevantActivity, isHelpful,
                helpfulCount, canMarkHelpful);

        mIsQuestion = isQuestion;
    }

    public boolean isQuestion() {
        return mIsQuestion;
    }

    @Override
    public EntityType getType() {
        // For example, a question discussion reports N_POST_DISCUSSION_QUESTION, and its avatar
        // text is that same name.
        return mIsQuestion ? EntityType.N_POST_DISCUSSION_QUESTION : EntityType.N_POST_DISCUSSION;
    }

    @Override
    public void update(final UpdatableEntity update) {
        super.update(update);

        // update must be an NPostDiscussion, or this cast throws ClassCastException after NPost's
        // merge has already run.
        final NPostDiscussion entity = (NPostDiscussion) update;
        // Overwritten unconditionally, since a primitive has no null meaning "keep", so an
        // incoming false turns the question flag off.
        this.mIsQuestion = entity.mIsQuestion;
    }

}
