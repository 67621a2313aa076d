/*
 * Base class for followable entities; the type adapter builds User and Channel as subclasses of
 * it. It holds a display name, an avatar, follow, unfollow and notification flags, and follower
 * and article counts, all read from JSON through Gson field names. A count of -1 means the value
 * is unknown, and setFollowing, update and isPartial all check for it. The Boolean flags can be
 * null, so "not sent" stays distinct from false. The ...Bool getters collapse a flag to one value
 * through CommonUtils.getBool.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;

import java.io.Serializable;

public abstract class Followable extends EntityBase implements DailyMentionable, Serializable {

    /**
     * -1 marks a count the server did not send. Any value above it is treated as known by
     * setFollowing and update.
     */
    public static final int DEFAULT_FOLLOWERS_COUNT = -1;

    public static final int DEFAULT_ARTICLE_COUNT = -1;

    @SerializedName("name") protected String name;

    @SerializedName("avatar") protected String avatar;

    @SerializedName("isFollowing") protected Boolean isFollowing;

    @SerializedName("canUnfollow") protected Boolean canUnfollow;

    @SerializedName("notifications") protected Boolean notifications;

    @SerializedName("followersCount") protected int followersCount = DEFAULT_FOLLOWERS_COUNT;

    @SerializedName("articleCount") protected int articleCount = DEFAULT_ARTICLE_COUNT;

    protected Followable() {
        super();
    }

    protected Followable(final String id, final String name, final String avatar) {
        super(id);
        this.name = name;
        this.avatar = avatar;
    }

    protected Followable(final String id, final EntityType type, final String name, final String avatar) {
        super(id, type);
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Used when all state is known. Passing -1 for either count leaves that count unknown, so
     * isPartial stays true.
     */
    public Followable(final String id, final EntityType type, final String name, final String avatar,
                      final Boolean isFollowing, final Boolean canUnfollow, final Boolean notifications, final int followersCount, final int articleCount) {
        super(id, type);
        this.name = name;
        this.avatar = avatar;
        this.isFollowing = isFollowing;
        this.canUnfollow = canUnfollow;
        this.notifications = notifications;
        this.followersCount = followersCount;
        this.articleCount = articleCount;
    }

    public Followable(final String id, final String name, final String avatar,
                      final Boolean isFollowing, final Boolean canUnfollow, final Boolean notifications, final int followersCount, final int articleCount) {
        this(id, null, name, avatar, isFollowing, canUnfollow, notifications, followersCount, articleCount);
    }

    public String getSubName() {
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public Boolean isFollowing() {
        return isFollowing;
    }

    /**
     * Collapses the nullable flag through CommonUtils.getBool, so callers get one value instead of
     * checking for null themselves.
     */
    public Boolean isFollowingBool() {
        return CommonUtils.getBool(isFollowing);
    }

    /**
     * Updates the following state and adjusts the known followers count accordingly.
     *
     * @param isFollowing
     */
    public void setFollowing(final Boolean isFollowing) {
        // The count moves only when it is known (above -1) and the stored state is null or not the
        // same Boolean as the new one. Example: count 10, stored false, setFollowing(true) gives
        // 11; a second setFollowing(true) leaves 11. The new value is unboxed here, so it must not
        // be null while the count is known.
        if (followersCount > DEFAULT_FOLLOWERS_COUNT
                && (this.isFollowing == null || isFollowing() != isFollowing)) {
            followersCount = followersCount + (isFollowing ? 1 : -1);
        }
        this.isFollowing = isFollowing;
    }

    public Boolean canUnfollow() {
        return canUnfollow;
    }

    public Boolean canUnfollowBool() {
        return CommonUtils.getBool(canUnfollow);
    }

    public Boolean getNotifications() {
        // Reports false whenever isFollowing is explicitly false, which masks any stored
        // notifications value. When isFollowing is true or null, it returns the stored flag, which
        // may itself be null.
        return isFollowing != null && !isFollowing ? isFollowing : notifications;
    }

    public Boolean getNotificationsBool() {
        // True only when isFollowing is not explicitly false and
        // CommonUtils.getBool(notifications) is true. Example: isFollowing null with notifications
        // true gives true; isFollowing false gives false whatever notifications holds.
        return (isFollowing == null || isFollowing) && CommonUtils.getBool(notifications);
    }

    public void setNotifications(final Boolean notificationsBool) {
        this.notifications = notificationsBool;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(final int followersCount) {
        this.followersCount = followersCount;
    }

    public int getPostsCount() {
        return articleCount;
    }

    public void setPostsCount(final int articleCount) {
        this.articleCount = articleCount;
    }

    /**
     * @return true if this object isn't complete, false otherwise
     */
    public boolean isPartial() {
        // Both counts must be received for the entity to count as complete. Example:
        // followersCount 12 with articleCount -1 is still partial.
        return articleCount < 0 || followersCount < 0;
    }

    @Override
    public void update(final UpdatableEntity entity) {
        // Merges a fresher copy into this one. Null fields and counts of -1 in the source leave
        // the current values unchanged, so a partial response cannot erase known data. A
        // non-Followable argument throws ClassCastException here; a null argument returns without
        // any change.
        final Followable newEntity = (Followable) entity;
        if (newEntity == null) {
            return;
        }
        if (newEntity.name != null) {
            this.name = newEntity.name;
        }
        if (newEntity.avatar != null) {
            this.avatar = newEntity.avatar;
        }
        if (newEntity.isFollowing != null) {
            this.isFollowing = newEntity.isFollowing;
        }
        if (newEntity.canUnfollow != null) {
            this.canUnfollow = newEntity.canUnfollow;
        }
        if (newEntity.notifications != null) {
            this.notifications = newEntity.notifications;
        }
        // Example: stored 40 with incoming -1 keeps 40; incoming 0 replaces it with 0.
        if (newEntity.followersCount > DEFAULT_FOLLOWERS_COUNT) {
            this.followersCount = newEntity.followersCount;
        }
        if (newEntity.articleCount > DEFAULT_ARTICLE_COUNT) {
            this.articleCount = newEntity.articleCount;
        }
    }

    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Unlike setFollowing, this sets the flag without touching followersCount.
     */
    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setCanUnfollow() {
        // Can only set true; canUnfollow can go back to false only through update from another
        // instance.
        this.canUnfollow = true;
    }

    @Override
    public String getDelimiter() {
        // Chooses the mention prefix: ":" for user types and "#" for every other type. getType()
        // must be non-null here.
        return getType().isUser() ? ":" : "#";
    }

    @Override
    public String getHtmlLink() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Requires the exact same runtime class, so a User never equals a Channel. It compares the
        // two counts and the five nullable fields; the id and type held by EntityBase take no
        // part.
        if (o == null || getClass() != o.getClass()) { return false; }

        Followable that = (Followable) o;

        if (followersCount != that.followersCount) { return false; }
        if (articleCount != that.articleCount) { return false; }
        if (name != null ? !name.equals(that.name) : that.name != null) { return false; }
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) { return false; }
        if (isFollowing != null ? !isFollowing.equals(that.isFollowing) : that.isFollowing != null) { return false; }
        if (canUnfollow != null ? !canUnfollow.equals(that.canUnfollow) : that.canUnfollow != null) { return false; }
        return notifications != null ? notifications.equals(that.notifications) : that.notifications == null;
    }
}
