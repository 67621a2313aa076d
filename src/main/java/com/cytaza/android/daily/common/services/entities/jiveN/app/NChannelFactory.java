/*
 * Converts three server shapes (a parent place, a full place and an activity stream object) into
 * NChannel instances. The two thin converters fill only id, type, name and, for activity objects,
 * avatar and description. The Place converter also derives group type, permissions, avatar and
 * creator. Each result goes through the related data handler's updateToCachedItem, and the caller
 * gets that call's return value cast to NChannel.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import android.text.TextUtils;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObject;
import com.cytaza.android.daily.common.services.entities.jiveN.GroupType;
import com.cytaza.android.daily.common.services.entities.jiveN.ParentPlace;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *         factory for N channel
 */

public class NChannelFactory {

    /*basic channel built from a parent place */
    public static NChannel toChannel(ParentPlace place) {
        // Returns null for a null parent, one with an empty URI, or one of type "person", so
        // callers must handle a missing channel.
        if (place == null || TextUtils.isEmpty(place.getUri()) || place.getType().equals("person")) {
            return null;
        }

        String id = place.getId();
        String name = place.getName();
        // An unrecognised type string falls back to a group channel.
        EntityType type = EntityType.parse(place.getType(), EntityType.N_CHANNEL_GROUP);
        NChannel channel = new NChannel(id, type, name, null, null, null);

        // The thin converters pass true to updateToCachedItem, while the Place converter passes
        // false.
        return (NChannel) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(channel, true);

    }

    public static NChannel toChannel(Place place) {
        String id = place.getPlaceId();
        String name = place.getName();
        String description = place.getDescription();
        boolean followedByMe = place.isFollowed();
        int memberCount = place.getFollowersCount();
        boolean canFollow = place.canFollow();
        // Stays false when the place has no creator; otherwise the shared identity decides whether
        // the creator id belongs to the current user.
        Boolean isCreatedByMe = false;
        if (place.getCreator() != null) {
            isCreatedByMe = CommonModuleImpl.getInstance().getIdentity().isMe(place.getCreator().getId());
        }


        Boolean canGetContents = place.canGetContents();
        Boolean canCreateContents = place.canCreateContents();
        // Boolean.TRUE.equals treats a null flag as false.
        boolean isExternallyAccessible = Boolean.TRUE.equals(place.isVisibleToExternalContributors());
        Resource resources = place.getResources();
        String parent = place.getParent();
        String rawType = place.getType();
        GroupType groupType = GroupType.UNKNOWN;
        TimeType updated = place.getUpdated();
        EntityType type = EntityType.parse(place.getType(), EntityType.N_CHANNEL_GROUP);
        // Only group channels get a refined group type; all other types keep UNKNOWN.
        if (type == EntityType.N_CHANNEL_GROUP) {
            groupType = getGroupType(place);
        }
        // Owners are never fetched for spaces, projects or blogs, whatever the place reports.
        boolean canGetOwners = place.canGetOwners() && !rawType.equals("space") && !rawType.equals("project") && !rawType.equals("blog");

        String avatar;
        // A blog with a parent takes its avatar from the parent URI plus "/avatar". A blog without
        // a parent, and every other type, uses the place's own avatar.
        if (type == EntityType.N_CHANNEL_BLOG) {
            if (place.getParent() != null) {
                avatar = place.getParent() + "/avatar";
            } else {
                avatar = place.getAvatar();
            }
        } else {
            avatar = place.getAvatar();
        }

        // The activity converter passes its avatar and update time through the same call.
        avatar = DailyUriUtils.appendCacheTimestamp(avatar, updated);

        List<String> contentTypes = place.getContentTypes();

        NUser parentUser = null;
        if (place.getCreator() != null) {
            parentUser = NUserFactory.toUser(place.getCreator());
        }

        // Fixed values here: canUnfollow true, notifications false, article and owner counts -1,
        // and a null post policy.
        NChannel nchannel = new NChannel(id, name, avatar, followedByMe, true, false, memberCount, -1, description,
                isCreatedByMe, -1, null, groupType, canGetContents, canGetOwners, canFollow, canCreateContents, type,
                contentTypes, resources, parent, parentUser, isExternallyAccessible);

        return (NChannel) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(nchannel, false);
    }

    public static NChannel toChannel(ActivityObject activityObject) {
        if (activityObject == null || TextUtils.isEmpty(activityObject.getId())) {
            return null;
        }

        String id = activityObject.getId();
        String name = activityObject.getDisplayName();
        String description = activityObject.getSummary();
        EntityType type = EntityType.parse(activityObject.getObjectType(), EntityType.N_CHANNEL_GROUP);
        TimeType updated = activityObject.getUpdated();
        String avatarUrl = activityObject.getImage() != null ? activityObject.getImage().getUrl() : null;
        String avatar = DailyUriUtils.appendCacheTimestamp(avatarUrl, updated);

        NChannel channel = new NChannel(id, type, name, avatar, description, null);
        return (NChannel) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(channel, true);
    }

    /**
     * Refines the raw group type with two nullable flags, each read as false when null. Example:
     * PRIVATE_LISTED with extended authors on and external visibility off becomes
     * PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS, and with both on it becomes the combined type.
     * PRIVATE_UNLISTED changes only on external visibility, and any other raw type is returned
     * unchanged.
     */
    private static GroupType getGroupType(Place place) {
        GroupType groupTypeRaw = place.getGroupType();
        boolean publicVisibility = place.isVisibleToExternalContributors() != null ? place.isVisibleToExternalContributors() : false;
        boolean nonConformableContent = place.isExtendedAuthorsEnabled() != null ? place.isExtendedAuthorsEnabled() : false;
        if (groupTypeRaw == GroupType.PRIVATE_LISTED) {
            if (nonConformableContent && publicVisibility) {
                groupTypeRaw = GroupType.PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS_AND_EXTERNALLY_ACCESSIBLE;
            } else if (nonConformableContent) {
                groupTypeRaw = GroupType.PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS;
            } else if (publicVisibility) {
                groupTypeRaw = GroupType.PRIVATE_EXTERNALLY_ACCESSIBLE;
            }
        } else if (groupTypeRaw == GroupType.PRIVATE_UNLISTED) {
            if (publicVisibility) {
                groupTypeRaw = GroupType.PRIVATE_UNLISTED_EXTERNALLY_ACCESSIBLE;
            }
        }

        return groupTypeRaw;
    }


    /**
     * Converts each place in order, one result per input; the list itself must not be null.
     */
    public static List<Channel> toChannels(List<Place> rawPlaces) {
        List<Channel> places = new ArrayList<>();
        for (Place s : rawPlaces) {
            places.add(toChannel(s));
        }
        return places;
    }


}
