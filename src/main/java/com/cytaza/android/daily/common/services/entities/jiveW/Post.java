/*
 * Holds one post from the service, filled by Gson through the serialized field names, and merges
 * later partial copies of the same post into itself. update() copies each non-null incoming field
 * over the current one, while cover and page are merged in place when possible. enrichEntity()
 * then swaps the author and page for fuller User and Channel objects found by id in a shared map.
 * Count getters turn missing numbers into zero, and isPartial() reports whether the comment and
 * viewer counts needed for a full view have arrived. getAuthorAndChannel() builds the localized
 * byline shown for the post.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;

import java.util.Map;

/**
 * POJO class that represents Post entity
 */
public class Post extends Likable implements ICommentable {

    public static final String UPDATE_SUBJECT = "";
    public static final boolean UNKNOWN_MODIFIED = false;

    /**
     * Defaults to NONE so a post without a status is never null here; update() does not merge this
     * field, so it changes only through setStatus().
     */
    @SerializedName("status")
    private PostStatus status = PostStatus.NONE;
    @SerializedName("subject")
    private String subject;
    @SerializedName("body")
    private String body;

    @SerializedName("bodySummary")
    private String bodySummary;

    @SerializedName("cover")
    private Cover cover;
    @SerializedName("embed")
    private Embedded embeddedContent;

    @SerializedName("creationTime")
    private DateTime creationTime;
    @SerializedName("author")
    private User author;
    @SerializedName("actor")
    private User actor;
    /**
     * Protected so subclasses can read the channel; update() merges it by id and enrichEntity()
     * replaces it with a fuller Channel.
     */
    @SerializedName("page")
    protected Channel page;
    @SerializedName("isSaved")
    private Boolean isSaved;
    @SerializedName("isMandatory")
    private Boolean isMandatory;
    /**
     * Counts are boxed so null can mean "not sent"; update() overwrites only with non-null values,
     * and the getters report null as 0.
     */
    @SerializedName("commentCount")
    private Integer commentCount;
    @SerializedName("viewCount")
    private Integer viewCount;
    @SerializedName("viewersCount")
    private Integer viewersCount;
    @SerializedName("stream")
    private Stream stream;
    @SerializedName("followerCount")
    private Integer followerCount;

    /**
     * Holds the Content this post was built from and has no serialized name; update() carries it
     * over when the incoming copy has one.
     */
    private Content mOrigin;

    /**
     * Leaves status at NONE and isSaved and the origin unset; the id, like count and liked flag go
     * to the Likable parent.
     */
    protected Post(String id, int likeCount, Boolean isLiked,
                   String subject, String body, String bodySummary, Cover cover,
                   Embedded embeddedContent, DateTime creationTime,
                   User author, User actor, Channel page,
                   Boolean isMandatory,
                   Integer commentCount, Integer viewCount, Integer viewersCount,
                   Stream stream, Integer followerCount) {
        super(id, likeCount, isLiked);
        this.subject = subject;
        this.body = body;
        this.bodySummary = bodySummary;
        this.cover = cover;
        this.embeddedContent = embeddedContent;
        this.creationTime = creationTime;
        this.author = author;
        this.actor = actor;
        this.page = page;
        this.isMandatory = isMandatory;
        this.commentCount = commentCount;
        this.viewCount = viewCount;
        this.viewersCount = viewersCount;
        this.stream = stream;
        this.followerCount = followerCount;
    }

    @Override
    public void update(UpdatableEntity entity) {
        // The parent merges the like state first; the cast throws ClassCastException for a
        // different entity type, while a null passes the cast and ends the merge after the parent
        // call.
        super.update(entity);
        Post post = (Post) entity;
        if (post == null) {
            return;
        }

        subject = post.subject != null && !UPDATE_SUBJECT.equals(subject) ? post.subject : subject;
        // Each field below keeps its current value when the incoming one is null, so a partial
        // payload never erases held data; commentCount 5 merged with an incoming null stays 5,
        // while an incoming 0 replaces it.
        body = post.body != null ? post.body : body;
        bodySummary = post.bodySummary != null ? post.bodySummary : bodySummary;
        creationTime = post.creationTime != null ? post.creationTime : creationTime;
        isSaved = post.isSaved != null ? post.isSaved : isSaved;
        isMandatory = post.isMandatory != null ? post.isMandatory : isMandatory;
        commentCount = post.commentCount != null ? post.commentCount : commentCount;
        viewCount = post.viewCount != null ? post.viewCount : viewCount;
        viewersCount = post.viewersCount != null ? post.viewersCount : viewersCount;
        followerCount = post.followerCount != null ? post.followerCount : followerCount;
        embeddedContent = post.embeddedContent != null ? post.embeddedContent : embeddedContent;
        // The actor-author test compares references, so two separate User objects for the same
        // person take the else branch and replace the author.
        if (author != null && post.actor != null && post.actor == post.author) {
            // keep the current author when the incoming actor is the author
        } else {
            author = post.author != null ? post.author : author;
        }
        actor = post.actor != null ? post.actor : actor;
        // The held Cover object is updated rather than swapped, so other holders of that reference
        // see the new values.
        if (post.cover != null) {
            // update existing cover if any
            if (cover != null) {
                cover.update(post.cover);
            } else {
                cover = post.cover;
            }
        }
        // A page with the same id is merged in place; one with a different id, or no current page,
        // replaces it outright.
        if (post.page != null) {
            if (page != null && TextUtils.equals(page.getId(), post.page.getId())) {
                page.update(post.page);
            } else {
                page = post.page;
            }
        }
        mOrigin = post.mOrigin != null ? post.mOrigin : mOrigin;
    }

    @Override
    protected void enrichEntity(Map<String, EntityBase> entities) {
        // The map is keyed by entity id; a missing entry leaves the field as it was, and an entry
        // under that id of another type makes the cast throw.
        if (author != null) {
            User user = (User) entities.get(author.getId());
            if (user != null) {
                author = user;
            }
        }
        if (page != null) {
            Channel group = (Channel) entities.get(page.getId());
            if (group != null) {
                page = group;
            }
        }
    }

    @Override
    public boolean isPartial() {
        // Returns false only when the parent is complete and both commentCount and viewersCount
        // are non-null and at least zero; commentCount 3 with viewersCount null yields true, so
        // the post still counts as partial.
        return !super.isPartial() && commentCount != null && commentCount >= 0
                && viewersCount != null && viewersCount >= 0
                ? false
                : true;
    }

    @Override
    public EntityType getType() {
        return EntityType.POST;
    }

    public PostStatus getStatus() {
        return status;
    }

    public void setStatus(PostStatus status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getBodySummary() {
        return bodySummary;
    }

    public Cover getCover() {
        return cover;
    }

    public Embedded getEmbeddedContent() {
        // An embed without metadata is reported as no embed, so callers need only a null check.
        return embeddedContent == null || embeddedContent.getMetaData() == null ? null : embeddedContent;
    }

    @Override
    public User getAuthor() {
        return author;
    }

    public User getActor() { return actor; }

    public DateTime getCreationTime() {
        return creationTime;
    }

    public Channel getChannel() {
        return page;
    }

    public Boolean isSaved() {
        return isSaved;
    }

    /**
     * A missing flag reads as not mandatory.
     */
    public boolean isMandatory() {
        return isMandatory != null && isMandatory;
    }

    @Override
    public EntityType getCommentsType() {
        return EntityType.N_COMMENT;
    }

    @Override
    public int getCommentCount() {
        return commentCount == null ? 0 : commentCount;
    }

    public int getViewCount() {
        return viewCount == null ? 0 : viewCount;
    }

    public int getViewersCount() {
        return viewersCount == null ? 0 : viewersCount;
    }

    public Stream getStream() {
        return stream;
    }

    public int getFollowerCount() {
        return followerCount == null ? 0 : followerCount;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * A null argument keeps the current channel, unlike setEmbeddedContent(), which stores
     * whatever it is given.
     */
    public void updateChannel(Channel channel) {
        this.page = channel == null ? page : channel;
    }

    public void updateAuthor(User author) {
        this.author = author == null ? this.author : author;
    }

    public void updateFollowersCount(Integer followersCount) {
        this.followerCount = this.followerCount == null ? this.followerCount : followersCount;
    }

    public void updateViewersCount(Integer viewersCount) {
        // add the change in viewers to the view count before replacing the old value
        if (this.viewersCount != null && viewersCount != null && viewCount != null) {
            // Runs only when all three values are known; viewCount 100 with viewersCount going
            // from 10 to 12 becomes 102, and a drop to 8 gives 98.
            viewCount += (viewersCount - this.viewersCount);
        }
        this.viewersCount = this.viewersCount == null ? this.viewersCount : viewersCount;
    }

    public void updateBody(String fullBody) {
        // A null body keeps the one already held.
        this.body = fullBody == null ? this.body : fullBody;
    }

    public void setEmbeddedContent(Embedded embeddedContent) {
        this.embeddedContent = embeddedContent;
    }

    @Override
    public void setCommentsCount(int commentsCount) {
        // Unlike update(), this stores the value as given, and a negative count would then make
        // isPartial() return true.
        commentCount = commentsCount;
    }

    @Override
    public boolean canComment() {
        return true;
    }

    @Override
    public String toString() {
        return "Post{" +
                "subject='" + subject + '\'' +
                ", cover='" + cover + '\'' +
                ", author=" + author +
                ", creationTime=" + creationTime +
                ", group=" + page +
                ", isLiked=" + isLiked +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", viewCount=" + viewCount +
                ", followerCount=" + followerCount +
                '}';
    }

    /**
     * Writes the parent's id field directly.
     */
    public void setId(String postId) {
        id = postId;
    }

    public void setOrigin(Content origin) {
        this.mOrigin = origin;
    }

    public Content getOrigin() {
        return mOrigin;
    }

    public String getAuthorAndChannel(boolean includePostDetails) {
        // Returns null when the author or the author's name is missing, so callers must handle a
        // missing byline; each part is a localized format string filled with a name.
        String meta = null;
        if (author != null && author.getName() != null) {
            meta = String.format(AndroidUtils.getString(com.cytaza.android.daily.common.R.string.explore_content_info_by), author.getName());
            // The channel part is added only when requested and the channel has a name, giving the
            // "by" text, a space, then the "in" text.
            if (includePostDetails && page != null && page.getName() != null) {
                meta += " " + String.format(AndroidUtils.getString(com.cytaza.android.daily.common.R.string.explore_content_info_in), page.getName());
            }
        }
        return meta;
    }

    /**
     * Maps the service's status strings to values, and one value can accept several spellings.
     */
    public enum PostStatus {
        PUBLISHED("published"),
        PENDING_APPROVED("pending_approval", "awaiting moderation"),
        NONE("");

        private String[] names;

        PostStatus(String... names) {
            // Clones the varargs array so the caller's array cannot change a constant's names; a
            // null array becomes empty.
            this.names = names == null ? new String[0] : names.clone();
        }

        public static PostStatus parse(String raw) {
            // Null and empty input return NONE before the loop, so NONE's own empty name is never
            // matched there.
            if (TextUtils.isEmpty(raw)) {
                return NONE;
            }

            for (PostStatus st : values()) {
                for (String name : st.names) {
                    // Matching is exact and case-sensitive, and the first hit in declaration order
                    // wins; "awaiting moderation" gives PENDING_APPROVED, but "Published" falls
                    // through to NONE.
                    if (name.equals(raw)) {
                        return st;
                    }
                }
            }

            return NONE;
        }
    }

}
