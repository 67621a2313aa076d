/*
 * Carries a request to follow or unfollow a Followable, together with its analytics source, and
 * reports the action to the analytics service. The caller builds the event and then calls the
 * public sendToAnalytics with the previous and current following counts. That method picks a Type
 * from the toFollow flag and the counts. The private overload then picks the analytics event class
 * from the entity's runtime type. FollowEntityResultEvent later copies the entity and the flags
 * from this event, reusing its uuid.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.PlaceFollowedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfilePersonFollowedAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class FollowEntityEvent extends AppContextEvent {

    /**
     * Kinds of follow action sent to analytics; each carries the label string that becomes the
     * analytics event's follow type name.
     */
    public enum Type {
        TYPE_FOLLOW("Follow"), TYPE_FOLLOW_ADDED_STREAM("Follow Added Stream"), TYPE_UNFOLLOW("UnFollow");

        /**
         * Private, yet read directly by the outer class in sendToAnalytics, which Java allows for
         * nested types.
         */
        private String name;

        Type(final String name) {
            this.name = name;
        }

    }

    /**
     * Category of the followed entity, derived from its runtime class by getEntityType; NONE stops
     * any analytics report.
     */
    public enum EntityType {
        USER, CHANNEL, STREAM, NONE
    }


    private final Followable mEntity;

    private final Boolean mToFollow;

    /**
     * Null when built with the three-argument constructor; only the five-argument form sets it.
     */
    private final Boolean mNotification;

    /**
     * Boxed, so the five-argument constructor can store null here, while the short constructor
     * fixes it to false.
     */
    private final Boolean mWasFollowing;

    private GlobalSource mGlobalSource;

    /**
     * Short form: no notification preference (null) and wasFollowing false.
     */
    public FollowEntityEvent(Followable entity, Boolean toFollow, final GlobalSource source) {
        mEntity = entity;
        mToFollow = toFollow;
        mGlobalSource = source;
        mNotification = null;
        mWasFollowing = false;
    }

    public FollowEntityEvent(Followable entity,
                             Boolean toFollow,
                             Boolean wasFollowing,
                             Boolean notification,
                             final GlobalSource source) {
        mEntity = entity;
        mToFollow = toFollow;
        mWasFollowing = wasFollowing;
        mNotification = notification;
        mGlobalSource = source;
    }

    public Followable getEntity() {
        return mEntity;
    }

    public Boolean isToFollow() {
        return mToFollow;
    }

    public Boolean getNotification() {
        return mNotification;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    @Override
    public String toString() {
        return "FollowEntityEvent{" +
                "mEntity=" + mEntity +
                ", mToFollow=" + mToFollow +
                ", mNotification=" + mNotification +
                ", mSource='" + mGlobalSource + '\'' +
                '}';
    }

    public Boolean getWasFollowing() {
        return mWasFollowing;
    }

    /**
     * Checks User, then Channel, then Stream, so an entity matching more than one type gets the
     * first. A null entity or any other Followable gives NONE, since instanceof is false for null.
     */
    public EntityType getEntityType() {
        if (mEntity instanceof User) {
            return EntityType.USER;
        } else if (mEntity instanceof Channel) {
            return EntityType.CHANNEL;
        } else if (mEntity instanceof Stream) {
            return EntityType.STREAM;
        }
        return EntityType.NONE;
    }

    /**
     * isToFollow() is unboxed, so mToFollow must not be null. Example: previous 2 and current 3
     * give TYPE_FOLLOW_ADDED_STREAM. Previous 0 gives TYPE_FOLLOW whatever the current count.
     * Still following in fewer streams has no type and is not reported.
     */
    public void sendToAnalytics(final int previousFollowingCount, final int currentFollowingCount) {
        Type type = null;
        if (!isToFollow()) {
            type = Type.TYPE_UNFOLLOW;
        } else if (previousFollowingCount == 0) {
            type = Type.TYPE_FOLLOW;
        } else if (currentFollowingCount - previousFollowingCount > 0) {
            type = Type.TYPE_FOLLOW_ADDED_STREAM;
        }
        if (type != null) {
            sendToAnalytics(type, mGlobalSource);
        }
    }

    /**
     * Routes by entity category: users go to ProfilePersonFollowedAnalyticsEvent, while channels
     * and streams share PlaceFollowedAnalyticsEvent. Each inner switch maps followType to its own
     * label, so for example TYPE_UNFOLLOW sends "UnFollow".
     */
    private void sendToAnalytics(final Type followType, final GlobalSource source) {
        String followTypeName = null;
        switch (getEntityType()) {
            case USER:
                switch (followType) {
                    case TYPE_FOLLOW:
                        followTypeName = Type.TYPE_FOLLOW.name;
                        break;
                    case TYPE_FOLLOW_ADDED_STREAM:
                        followTypeName = Type.TYPE_FOLLOW_ADDED_STREAM.name;
                        break;
                    case TYPE_UNFOLLOW:
                        followTypeName = Type.TYPE_UNFOLLOW.name;
                        break;
                }
                // The analytics service is looked up through the singleton on every call rather
                // than held by the event.
                DailyCommonModuleServiceImpl.getInstance()
                        .getAnalyticsService()
                        .sendBusinessEvent(new ProfilePersonFollowedAnalyticsEvent(followTypeName, source));
                break;
            case CHANNEL:
            case STREAM:
                switch (followType) {
                    case TYPE_FOLLOW:
                        followTypeName = Type.TYPE_FOLLOW.name;
                        break;
                    case TYPE_FOLLOW_ADDED_STREAM:
                        followTypeName = Type.TYPE_FOLLOW_ADDED_STREAM.name;
                        break;
                    case TYPE_UNFOLLOW:
                        followTypeName = Type.TYPE_UNFOLLOW.name;
                        break;
                }
                DailyCommonModuleServiceImpl.getInstance()
                        .getAnalyticsService()
                        .sendBusinessEvent(new PlaceFollowedAnalyticsEvent(followTypeName, source));
                break;
            case NONE:
                // Unknown entity type, do not report.
                break;
        }
    }
}
