/*
 * Event carrying everything needed to publish a post or save an edit: subject, body, cover,
 * embedded link, entity type, media paths with mime type, video URL, tags and a mentions flag. The
 * eleven-argument constructor sets these shared fields. Each of the four other overloads calls it
 * first, then adds one target: a hidden flag, a channel id, a channel id with a personal-blog
 * flag, or recipient user ids. Draft state and analytics values are not constructor arguments;
 * setAsDraft and setAnalytics set them afterwards, and until then they read as false, zero and
 * null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.List;

/**
 * Model bus event for publishing a new or edited post
 */
public final class PublishNewOrEditPostEvent extends AppContextEvent {

    private final String mEditContentId;
    private final Cover mCover;
    private final boolean mHasMentions;
    private final Embedded mEmbeddedLink;
    private final String mPostBody;
    private final String mSubject;
    private final EntityType mEntityType;
    /**
     * The paths array, recipient ids and tags list are stored by reference without copying, so
     * later changes by the caller show through the getters.
     */
    private String[] mActualPaths;
    private String mMimeType;
    private String mVideoEmbeddedUrl;
    private List<String> mTags;
    private boolean mSaveAsDraft;
    private String mChannelId;
    private boolean mIsPersonalBlog;
    private String[] mPostUserIds;
    /**
     * Set only by the isHidden overload; every other constructor leaves it false.
     */
    private boolean mIsHidden;

    // Analytics properties
    private int mMentionCount;
    /**
     * Like the mention count above, these stay at 0 or null until setAnalytics is called, because
     * no constructor assigns them.
     */
    private int mTagsCount;
    private int mImagesCount;
    private NPostVisibility mPostVisibility;

    /**
     * Base constructor that every overload delegates to. It leaves channel id, personal-blog flag,
     * recipient ids, hidden flag, draft flag and analytics at their defaults.
     */
    public PublishNewOrEditPostEvent(String editContentId, String subject, String postBody, Cover cover,
        boolean hasMentions, Embedded embeddedLink, EntityType entityType, String[] actualPaths,
        String mimeType, String videoEmbeddedUrl, List<String> tags) {
        mEditContentId = editContentId;
        mPostBody = postBody;
        mCover = cover;
        mHasMentions = hasMentions;
        mEmbeddedLink = embeddedLink;
        mSubject = subject;
        mEntityType = entityType;
        mActualPaths = actualPaths;
        mMimeType = mimeType;
        mVideoEmbeddedUrl = videoEmbeddedUrl;
        mTags = tags;
    }

    /**
     * Three twelve-argument overloads differ only in the fourth parameter: boolean isHidden,
     * String channelId or String[] recipient ids. Java picks among them by that argument's static
     * type. A null literal there matches both the String and String[] forms and will not compile
     * without a cast.
     */
    public PublishNewOrEditPostEvent(String editContentId, String subject, String postBody,
        boolean isHidden, Cover cover, boolean hasMentions, Embedded embeddedLink, EntityType entityType,
        String[] actualPaths, String mimeType, String videoEmbeddedUrl, List<String> tags) {
        this(editContentId, subject, postBody, cover, hasMentions, embeddedLink, entityType,
            actualPaths, mimeType, videoEmbeddedUrl, tags);
        mIsHidden = isHidden;
    }

    public PublishNewOrEditPostEvent(String editContentId, String subject, String postBody,
        String channelId, Cover cover, boolean hasMentions, Embedded embeddedLink, EntityType entityType,
        String[] actualPaths, String mimeType, String videoEmbeddedUrl, List<String> tags) {
        this(editContentId, subject, postBody, cover, hasMentions, embeddedLink, entityType,
            actualPaths, mimeType, videoEmbeddedUrl, tags);
        mChannelId = channelId;
        mVideoEmbeddedUrl = videoEmbeddedUrl;
    }

    /**
     * Thirteen-argument form, the only one that sets the personal-blog flag alongside the channel
     * id.
     */
    public PublishNewOrEditPostEvent(String editContentId, String subject, String postBody,
        String channelId, boolean isPersonalBlog, Cover cover, boolean hasMentions, Embedded embeddedLink,
        EntityType entityType, String[] actualPaths, String mimeType, String videoEmbeddedUrl,
        List<String> tags) {
        this(editContentId, subject, postBody, cover, hasMentions, embeddedLink, entityType,
            actualPaths, mimeType, videoEmbeddedUrl, tags);
        mChannelId = channelId;
        mIsPersonalBlog = isPersonalBlog;
    }

    public PublishNewOrEditPostEvent(String editContentId, String subject,String postBody,
        String[] postToUsersIds,Cover cover, boolean hasMentions, Embedded embeddedLink,
        EntityType entityType, String[] actualpaths,String mimeType,String videoEmbeddedUrl,
        List<String> tags) {
        this(editContentId, subject, postBody, cover, hasMentions, embeddedLink, entityType,
            actualpaths, mimeType, videoEmbeddedUrl, tags);
        // Recipient user ids for this overload; mChannelId stays null on this path.
        mPostUserIds=postToUsersIds;
        mActualPaths=actualpaths;
        mMimeType=mimeType;
        mVideoEmbeddedUrl=videoEmbeddedUrl;
    }

    /**
     * The draft flag is not a constructor argument; it stays false unless this is called.
     */
    public void setAsDraft(boolean draft) {
        mSaveAsDraft = draft;
    }

    public boolean isDraft() {
        return mSaveAsDraft;
    }

    public String getPostBody() {
        return mPostBody;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public boolean isPersonalBlog() {
        return mIsPersonalBlog;
    }

    public Cover getCover() {
        return mCover;
    }

    public Embedded getEmbeddedLink() {
        return mEmbeddedLink;
    }

    /**
     * Null unless the String[] recipient overload was used.
     */
    public String[] getPostToUsersIds() {
        return mPostUserIds;
    }

    public String getSubject() {
        return mSubject;
    }

    public EntityType getEntityType() {
        return mEntityType;
    }

    public String[] getActualPaths() {
        return mActualPaths;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getVideoEmbeddedUrl() {
        return mVideoEmbeddedUrl;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getEditContentId() {
        return mEditContentId;
    }

    /**
     * Stores all four analytics values in one call. For example, setAnalytics(2, 3, 1, v) makes
     * getMentionCount 2, getTagsCount 3, getImagesCount 1 and getPostVisibility v. The counts are
     * taken as given and not compared with the tags or paths.
     */
    public void setAnalytics(int mentionCount, int tagsCount, int imagesCount, NPostVisibility postVisibility) {
        mMentionCount = mentionCount;
        mTagsCount = tagsCount;
        mImagesCount = imagesCount;
        mPostVisibility = postVisibility;
    }

    public int getMentionCount() {
        return mMentionCount;
    }

    public int getTagsCount() {
        return mTagsCount;
    }

    public int getImagesCount() {
        return mImagesCount;
    }

    public NPostVisibility getPostVisibility() {
        return mPostVisibility;
    }

    /**
     * Returns the same constant text whatever the field values.
     */
    @Override
    public String toString() {
        return "SendNewPostEvent{"
            + '}';
    }
}
