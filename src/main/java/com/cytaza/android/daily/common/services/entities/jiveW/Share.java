/*
 * Holds a share of a post or channel, with its participants and channels, and merges later copies
 * of the same share into itself. update() keeps the current value wherever the incoming copy has a
 * null field or a count below zero, so a partial payload never clears known data. Visibility flags
 * read as false when unknown. The comment count on the ICommentable side is the replies count. The
 * nested SharedContent type describes the JSON shape of a shared item.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;

import java.util.List;

public class Share extends Likable implements UpdatableEntity, ICommentable {

    private DateTime mPublished;
    private DateTime mUpdated;
    private Channel mParentChannel;
    private User mAuthor;
    private String mSubject;
    private String mBody;
    private int mRepliesCount;
    private int mViewCount;
    /**
     * Boxed so update() can tell a missing value from false; the constructor takes real booleans,
     * so these start non-null.
     */
    private Boolean mParentVisible;
    private Boolean mVisibleToExternalContributors;
    private Boolean mParentContentVisible;
    private List<User> mParticipants;
    private List<Channel> mChannels;
    private Post mSharedPost;
    /**
     * Holds the shared place type as passed to the constructor; update() does not merge it.
     */
    private String mContentType;
    private Channel mSharedChannel;

    /**
     * The fields carry no Gson names and are set here; only the id goes to the Likable parent.
     */
    public Share(String id, DateTime published, DateTime updated, Channel parentChannel,
                 User author, String subject, String body, int repliesCount, int viewCount,
                 boolean isParentVisible, boolean isVisibleToExternalContributors, boolean isParentContentVisible,
                 List<User> participants, List<Channel> channels, Post sharedPost, String sharedPlaceType,
                 Channel sharedPlace) {

        super(id);
        mPublished = published;
        mUpdated = updated;
        mParentChannel = parentChannel;
        mAuthor = author;
        mSubject = subject;
        mBody = body;
        mRepliesCount = repliesCount;
        mViewCount = viewCount;
        mParentVisible = isParentVisible;
        mVisibleToExternalContributors = isVisibleToExternalContributors;
        mParentContentVisible = isParentContentVisible;
        mParticipants = participants;
        mChannels = channels;
        mSharedPost = sharedPost;
        mContentType = sharedPlaceType;
        mSharedChannel = sharedPlace;
    }

    @Override
    public EntityType getType() {
        return EntityType.N_SHARE;
    }

    @Override
    public void update(UpdatableEntity newEntity) {
        // The parent merges its own state first; a null argument returns after that, and a
        // different entity type makes the cast throw ClassCastException.
        super.update(newEntity);
        Share share = (Share) newEntity;
        if (share == null) {
            return;
        }
        mPublished = share.mPublished != null ? share.mPublished : mPublished;
        mUpdated = share.mUpdated != null ? share.mUpdated : mUpdated;
        mParentChannel = share.mParentChannel != null ? share.mParentChannel : mParentChannel;
        mAuthor = share.mAuthor != null ? share.mAuthor : mAuthor;
        mSubject = share.mSubject != null ? share.mSubject : mSubject;
        mBody = share.mBody != null ? share.mBody : mBody;
        // A count of -1 or lower marks it as unknown, so an incoming -1 keeps the current 7, while
        // an incoming 0 replaces it.
        mRepliesCount = share.mRepliesCount > -1 ? share.mRepliesCount: mRepliesCount;
        mViewCount = share.mViewCount > -1 ? share.mViewCount: mViewCount;
        mParentVisible = share.mParentVisible != null ? share.mParentVisible : mParentVisible;
        mVisibleToExternalContributors = share.mVisibleToExternalContributors != null ? share.mVisibleToExternalContributors : mVisibleToExternalContributors;
        mParentContentVisible = share.mParentContentVisible != null ? share.mParentContentVisible : mParentContentVisible;
        // Lists are taken by reference and not merged item by item, so an incoming list replaces
        // the old one whole.
        mParticipants = share.mParticipants != null ? share.mParticipants : mParticipants;
        mChannels = share.mChannels != null ? share.mChannels : mChannels;
        mSharedPost = share.mSharedPost != null ? share.mSharedPost : mSharedPost;
        mSharedChannel = share.mSharedChannel != null ? share.mSharedChannel : mSharedChannel;
    }

    public DateTime getPublished() {
        return mPublished;
    }

    public DateTime getUpdated() {
        return mUpdated;
    }

    public Channel getParentChannel() {
        return mParentChannel;
    }

    @Override
    public User getAuthor() {
        return mAuthor;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }

    public int getRepliesCount() {
        return mRepliesCount;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public Boolean isParentVisible() {
        // A null flag reads as false, so this boxed result is never null.
        return mParentVisible != null && mParentVisible;
    }

    public Boolean isVisibleToExternalContributors() {
        return mVisibleToExternalContributors != null && mVisibleToExternalContributors;
    }

    public Boolean isParentContentVisible() {
        return mParentContentVisible != null && mParentContentVisible;
    }

    public List<User> getParticipants() {
        return mParticipants;
    }

    public List<Channel> getChannels() {
        return mChannels;
    }

    public Post getSharedPost() {
        return mSharedPost;
    }

    public String getContentType() {
        return mContentType;
    }

    public Channel getSharedPlace() {
        return mSharedChannel;
    }

    public void setAuthor(User author) {
        mAuthor = author;
    }

    public void setParticipants(List<User> users) {
        mParticipants = users;
    }

    public void setChannels(List<Channel> channels) {
        mChannels = channels;
    }

    /**
     * Comments and replies share one number, so setCommentsCount() and updateCommentsCount() write
     * the same field.
     */
    @Override
    public int getCommentCount() {
        return mRepliesCount;
    }

    @Override
    public EntityType getCommentsType() {
        return EntityType.N_COMMENT;
    }


    public void updateCommentsCount(int repliesCount) {
        mRepliesCount = repliesCount;
    }

    @Override
    public boolean canComment() {
        return true;
    }

    @Override
    public void setCommentsCount(int commentCount) {
        // Stored as given, with no check for negatives.
        mRepliesCount = commentCount;
    }

    /**
     * Describes the JSON shape of a shared item: the "sharedPlace" key is read into type,
     * alongside its id, subject and resources.
     */
    protected static class SharedContent {

        @SerializedName("sharedPlace")
        private String type;
        @SerializedName("id")
        private String id;
        @SerializedName("subject")
        private String subject;
        @SerializedName("resources")
        private Resource resources;

        public String getId() {
            return id;
        }

        public Resource getResources() {
            return resources;
        }

        public String getSubject() {
            return subject;
        }

        public String getType() {
            return type;
        }
    }
}
