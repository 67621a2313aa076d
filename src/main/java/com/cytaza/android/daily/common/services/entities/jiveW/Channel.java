/*
 * Channel model read by Gson that adds a page description, the caller's ownership flag, an owner
 * count and a post policy to the Followable base. A null flag or a count of -1 marks a value not
 * filled yet. update merges only the fields another Channel actually carries, so known values are
 * never erased. isPartial reports the channel as incomplete while the count or the ownership flag
 * is still missing.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.UpdatableEntity;

public class Channel extends Followable {
    public static final String POST_POLICY_EVERYONE = "everyone";
    public static final String POST_POLICY_OWNERS = "owners_only";
    @SerializedName("pageDescription")
    private String pageDescription;

    @SerializedName("isOwner")
    private Boolean isOwner;

    /**
     * -1 means the count is unknown; update copies only counts above -1, and isPartial treats any
     * negative value as missing.
     */
    @SerializedName("ownersCount")
    private int ownersCount = -1;

    /**
     * Stored as given; nothing in this class checks it against the two POST_POLICY constants
     * above.
     */
    @SerializedName("postPolicy")
    private String postPolicy;


    /**
     * No avatar is given; pageDescription stays null as well.
     */
    public Channel(String id, EntityType type, String name) {
        super(id, type, name, null);
    }

    public Channel(String id, EntityType type, String name, String pageDescription) {
        this(id, type, name);
        this.pageDescription = pageDescription;
    }

    public Channel(String id, EntityType type, String name, String avatar, String pageDescription) {
        super(id, type, name, avatar);
        this.pageDescription = pageDescription;
    }

    public Channel(String id, EntityType type, String name, String avatar, Boolean isFollowing, Boolean canUnfollow, Boolean notifications, int followersCount, int articleCount, String pageDescription, Boolean isOwner, int ownersCount, String postPolicy) {
        super(id, type, name, avatar, isFollowing, canUnfollow, notifications, followersCount, articleCount);
        this.pageDescription = pageDescription;
        this.isOwner = isOwner;
        this.ownersCount = ownersCount;
        this.postPolicy = postPolicy;
    }

    /**
     * Runs the base merge first, then overwrites each field only when other has it set. Example:
     * other with isOwner null and ownersCount -1 leaves both untouched here. The cast throws
     * ClassCastException if other is not a Channel.
     */
    @Override
    public void update(UpdatableEntity other) {
        super.update(other);
        Channel oChannel = (Channel) other;
        if (oChannel != null) {
            if (oChannel.pageDescription != null) {
                pageDescription = oChannel.pageDescription;
            }
            if (oChannel.isOwner != null) {
                isOwner = oChannel.isOwner;
            }
            if (oChannel.postPolicy != null) {
                postPolicy = oChannel.postPolicy;
            }
            if (oChannel.ownersCount > -1) {
                ownersCount = oChannel.ownersCount;
            }
        }
    }

    /**
     * Changes the count only once it is known. With ownersCount -1, setOwnersCount(3) leaves -1;
     * with ownersCount 2, setOwnersCount(3) gives 3.
     */
    public void setOwnersCount(int count) {
        if (ownersCount >= 0) {
            ownersCount = count;
        }
    }

    public int getOwnersCount() {
        return ownersCount;
    }

    public String getPostPolicy() {
        return postPolicy;
    }

    /**
     * Returns the page description, not the avatar passed to the base class.
     */
    public String getDescription() {
        return pageDescription;
    }

    /**
     * Returns the same page description as getDescription.
     */
    @Override
    public String getSubName() {
        return pageDescription;
    }

    public Boolean isOwner() {
        return isOwner;
    }

    /**
     * Channels are never reported as disabled.
     */
    @Override
    public boolean isDisabled() {
        return false;
    }

    /**
     * A channel built with the three-argument constructor has ownersCount -1 and isOwner null, so
     * it stays partial until an update supplies both.
     */
    @Override
    public boolean isPartial() {
        return super.isPartial() || (ownersCount < 0 || isOwner == null);
    }


    @Override
    public String toString() {
        return "Channel{" +
                "pageDescription='" + pageDescription + '\'' +
                ", isOwner=" + isOwner +
                ", ownersCount=" + ownersCount +
                ", postPolicy='" + postPolicy + '\'' +
                '}';
    }
}
