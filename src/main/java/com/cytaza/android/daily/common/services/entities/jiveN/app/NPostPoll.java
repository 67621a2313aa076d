/*
 * Models a poll post. NPost holds the shared post data, while this class keeps option texts,
 * option images, votes, a start and end time, a vote count and a voting flag. These values come
 * from the constructor, and voteCount can also be changed through updateVoteCount. update merges a
 * newer copy: each reference field changes only if the incoming one is non-null, but voteCount is
 * always copied.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.PollOptionImage;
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

public class NPostPoll extends NPost {

    /**
     * The three lists are stored by reference as given, with no copy, so later changes to the
     * caller's lists show through the getters.
     */
    private List<PollOptionImage> pollOptionImageList;
    private List<String> pollOptions;
    private List<String> pollVotes;
    private DateTime endDate;
    private DateTime startDate;
    /**
     * This is a primitive int, so unlike the other poll fields it has no null state, and update
     * cannot tell a missing count from zero.
     */
    private int voteCount;
    /**
     * Boxed so that null can mean the flag was not given; isVotingAllowed() reads null as allowed.
     */
    private Boolean isVotingAllowed;

    public NPostPoll(String id, int likeCount, Boolean isLiked,
                     String subject, String body, String summary,
                     Cover cover, Embedded embedded,
                     DateTime timePublished, User author, User editor,
                     Channel channel, Boolean isMandatory,
                     Integer commentCount, Integer viewCount, Integer viewersCount,
                     Stream stream, Integer followerCount, Boolean isModified,
                     EntityType type, String link, Boolean allowComments,
                     Boolean canLike, Boolean canViewLikes,
                     Boolean canComment, ArrayList<Attachment> attachments,
                     Boolean isVotingAllowed, List<PollOptionImage> pollOptionImageList,
                     List<String> pollOptions, List<String> pollVotes, DateTime endDate,
                     DateTime startDate, int voteCount, TimeType timePerformed, Boolean isEditable, Boolean canBeDeleted, Resource resource,
                     ActivityObjectType activityObjectType,
                     NPostVisibility postVisibility, List<User> mentions,
                     List<String> tags, Activity activity,
                     Boolean isHelpful, Integer helpfulCount,
                     Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject, body,
                summary, cover, embedded, timePublished, author,
                editor, channel, isMandatory, commentCount,
                viewCount, viewersCount, stream, followerCount,
                isModified, type, link, allowComments, canLike,
                canViewLikes, canComment, attachments, timePerformed, isEditable, canBeDeleted, resource,
                activityObjectType, postVisibility, mentions,
                tags, activity, isHelpful, helpfulCount, canMarkHelpful);
        this.pollOptionImageList = pollOptionImageList;
        this.pollOptions = pollOptions;
        this.pollVotes = pollVotes;
        this.endDate=endDate;
        this.startDate=startDate;
        this.voteCount=voteCount;
        this.isVotingAllowed = isVotingAllowed;
    }

    @Override
    public EntityType getType() {
        return EntityType.N_POST_POLL;
    }

    public List<PollOptionImage> getPollOptionImageList() {
        return pollOptionImageList;
    }

    public List<String> getPollOptions() {
        return pollOptions;
    }

    public List<String> getPollVotes() {
        return pollVotes;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public int getVoteCount() {
        return voteCount;
    }

    /**
     * Overwrites the count with no range check, so a negative value is stored as is.
     */
    public void updateVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Null counts as true, so voting is refused only when the flag is explicitly false. Example:
     * null gives true, TRUE gives true, FALSE gives false.
     */
    public boolean isVotingAllowed() {
        return isVotingAllowed == null || isVotingAllowed;
    }

    @Override
    public void update(UpdatableEntity entity) {
        super.update(entity);
        // The cast requires an NPostPoll, or ClassCastException follows after NPost's merge. The
        // incoming poll's private fields are read directly because both objects are of the same
        // class.
        NPostPoll poll = (NPostPoll)entity;

        // Incoming lists replace the current ones by reference, so after the merge both entities
        // share the same list objects.
        pollOptions = (poll.pollOptions != null) ? poll.pollOptions : pollOptions;
        pollOptionImageList = (poll.pollOptionImageList != null) ? poll.pollOptionImageList : pollOptionImageList;
        pollVotes = (poll.pollVotes != null) ? poll.pollVotes : pollVotes;

        endDate = (poll.endDate != null) ? poll.endDate : endDate;
        startDate = (poll.startDate != null) ? poll.startDate : startDate;
        isVotingAllowed = (poll.isVotingAllowed != null) ? poll.isVotingAllowed : isVotingAllowed;

        // Always taken from the incoming copy, because an int cannot signal an absent value.
        // Example: a current count of 12 with an incoming 0 becomes 0.
        voteCount = poll.voteCount;
    }
}
