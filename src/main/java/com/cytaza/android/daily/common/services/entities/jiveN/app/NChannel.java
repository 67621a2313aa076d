/*
 * Extends the base channel with place-level data: group type, parent URI, permission flags,
 * supported content types, resource links, settings and creator. A null Boolean flag means the
 * value is unknown, so update can merge a partial copy without erasing values already held, and
 * each flag getter turns null into a fixed answer. The parent URI is parsed on demand into a
 * parent type and id. The HTML link is built from the resource links.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.GroupType;
import com.cytaza.android.daily.common.services.entities.jiveN.PlaceSettings;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;

/**
 *
 *         N channel wrapper
 *
 */

public class NChannel extends Channel {

    private GroupType mGroupType;

    private String parent;

    private PlaceSettings mPlaceSettings;

    private Resource resources;

    /**
     * Null means no value was given; canGetOwners reads null as true, unlike the other flags.
     */
    private Boolean canGetOwners;

    private Boolean canGetContents;

    /**
     * Primitive, so it is false when not given; only the full constructor sets it.
     */
    private boolean externallyAccessible;

    private Boolean mCanFollow;

    private Boolean mCanCreateContents;

    private List<String> mSupportedContentTypes;

    private User mCreator;

    public NChannel(String id, EntityType type, String name, String avatarUrl, String pageDescription, Resource resource) {
        super(id, type, name, avatarUrl, pageDescription);
        this.resources = resource;
    }

    public NChannel(String id, String name, String avatarUrl, Boolean followingInUI, Boolean canUnfollow, Boolean notifications,
                    int memberCount, int articleCount, String pageDescription, Boolean isCreatedByMe, int ownersCount, String postPolicy,
                    GroupType groupType, Boolean canGetContents, Boolean canGetOwners, boolean canFollow, Boolean canCreateContent,
                    EntityType type, List<String> supportedContentType, Resource resource, String parent, User creator, boolean externallyAccessible) {
        super(id, type, name, avatarUrl, followingInUI, canUnfollow, notifications, memberCount,
                articleCount, pageDescription, isCreatedByMe, ownersCount, postPolicy);
        this.mGroupType = groupType;
        this.canGetContents = canGetContents;
        this.canGetOwners = canGetOwners;
        this.mCanFollow = canFollow;
        this.mCanCreateContents = canCreateContent;
        this.mSupportedContentTypes = supportedContentType;
        this.resources = resource;
        this.parent = parent;
        this.mCreator = creator;
        this.externallyAccessible = externallyAccessible;
    }

    /**
     * Null counts as false, so a channel built without this flag cannot be followed.
     */
    public boolean canFollow() {
        return mCanFollow != null && mCanFollow.booleanValue();
    }


    /**
     * PUBLIC_RESTRICTED is the only type added here to the private and secret types tested by
     * isPrivate.
     */
    public boolean isPrivateOrRestricted() {
        return isPrivate() || mGroupType == GroupType.PUBLIC_RESTRICTED;
    }

    /**
     * An UNKNOWN or null group type matches none of these comparisons and gives false.
     */
    public boolean isPrivate() {
        return mGroupType == GroupType.PRIVATE_LISTED || mGroupType == GroupType.PRIVATE_UNLISTED
                || mGroupType == GroupType.SECRET || mGroupType == GroupType.PRIVATE_EXTERNALLY_ACCESSIBLE
                || mGroupType == GroupType.PRIVATE_UNLISTED_EXTERNALLY_ACCESSIBLE
                || mGroupType == GroupType.PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS
                || mGroupType == GroupType.PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS_AND_EXTERNALLY_ACCESSIBLE;
    }

    public boolean isExternallyAccessible() {
        return externallyAccessible;
    }

    public boolean canGetContents() {
        return canGetContents != null && canGetContents.booleanValue();
    }

    /**
     * Defaults to true when the flag is null, for example on channels built by the six-argument
     * constructor.
     */
    public boolean canGetOwners() {
        return canGetOwners == null || canGetOwners;
    }

    public GroupType getGroupType() {
        return mGroupType;
    }

    public Resource getResources() {
        return resources;
    }

    /**
     * Merges a newer copy into this instance: each nullable field takes the new value only when
     * that value is non-null, so a sparse copy leaves known data in place. The argument must be an
     * NChannel, or the cast throws ClassCastException.
     */
    @Override
    public void update(UpdatableEntity newEntity) {
        super.update(newEntity);
        NChannel updatedNChannel = (NChannel) newEntity;
        canGetOwners = updatedNChannel.canGetOwners != null ? updatedNChannel.canGetOwners : canGetOwners;
        canGetContents = updatedNChannel.canGetContents != null ? updatedNChannel.canGetContents : canGetContents;
        mCanFollow = updatedNChannel.mCanFollow != null ? updatedNChannel.mCanFollow : mCanFollow;
        mCanCreateContents = updatedNChannel.mCanCreateContents != null ? updatedNChannel.mCanCreateContents : mCanCreateContents;
        mGroupType = updatedNChannel.mGroupType != null ? updatedNChannel.mGroupType : mGroupType;
        mSupportedContentTypes = updatedNChannel.mSupportedContentTypes != null ? updatedNChannel.mSupportedContentTypes : mSupportedContentTypes;
        mPlaceSettings = updatedNChannel.mPlaceSettings != null ? updatedNChannel.mPlaceSettings : mPlaceSettings;
        resources = updatedNChannel.resources != null ? updatedNChannel.resources : resources;
        parent = updatedNChannel.parent != null ? updatedNChannel.parent : parent;
    }

    /**
     * A parent URI containing "/places/" names a place and maps to a group channel, and any other
     * non-null URI is read as a user. A null parent gives null.
     */
    public EntityType getParentType() {
        if (parent != null) {
            return parent.contains("/places/") ? EntityType.N_CHANNEL_GROUP : EntityType.USER;
        }

        return null;
    }

    /**
     * Takes the text after the last slash, so "…/places/42" gives "42". A parent with no slash
     * comes back whole, because lastIndexOf returns -1 and substring then starts at 0.
     */
    public String getParentId() {
        return parent != null ? parent.substring(parent.lastIndexOf('/') + 1) : null;

    }

    public boolean canCreateContents() {
        return mCanCreateContents != null && mCanCreateContents;
    }

    public void setSettings(PlaceSettings settings) {
        this.mPlaceSettings = settings;
    }

    public PlaceSettings getSettings() {
        return mPlaceSettings;
    }

    /**
     * Maps the post type to a content type key and checks the supported list. A null list gives
     * false for every type, and types absent from the switch give false.
     */
    public boolean isSupportContentType(EntityType postType) {
        switch (postType) {
            case N_POST_IMAGE:
            case N_POST_FILE:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("files");
            case N_POST_VIDEO:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("videos");
            case N_POST_BLOG:
                // Blog posts are allowed when either "blog" or "post" is present.
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("blog") || mSupportedContentTypes.contains("post");
            case N_POST_DOCUMENT:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("documents");
            case N_POST_DISCUSSION:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("discussions");
            case N_POST_UPDATE:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("updates");
            case N_POST_EVENT:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("events");
            case N_POST_POLL:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("polls");
            case N_POST_IDEA:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("ideas");
            // Questions share the "discussions" key with plain discussions, so both are enabled or
            // disabled together.
            case N_POST_DISCUSSION_QUESTION:
                return mSupportedContentTypes == null ? false : mSupportedContentTypes.contains("discussions");
            default:
                return false;
        }
    }

    /**
     * Appends "/activity" to the resource's HTML link; without resource links it returns null.
     */
    @Override
    public String getHtmlLink() {
        return resources != null ? resources.getHtmlLink() + "/activity" : null;
    }

    public void setCreator(User creator) {
        this.mCreator  = creator;
    }

    public User getCreator() {
        return mCreator;
    }
}
