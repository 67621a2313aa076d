/*
 * Reply to a FollowEntityEvent. It passes the request's uuid to the superclass constructor, so the
 * reply can be matched to its request. It also copies the entity, follow, wasFollowing and
 * notification values from the request. The one-argument constructor marks success with a null
 * error; the two-argument constructor records a RestError.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public final class FollowEntityResultEvent extends AppContextEvent {

    private final Followable mEntity;

    private final Boolean mToFollow;

    private final Boolean mNotification;

    private final Boolean mWasFollowing;

    private final RestError mError;


    /**
     * Success form; a null error from getError is what marks success.
     */
    public FollowEntityResultEvent(FollowEntityEvent followEntityEvent) {
        super(followEntityEvent.getUuid());
        mEntity = followEntityEvent.getEntity();
        mToFollow = followEntityEvent.isToFollow();
        mWasFollowing = followEntityEvent.getWasFollowing();
        mNotification = followEntityEvent.getNotification();
        mError = null;
    }

    /**
     * The error is stored as given, with no null check, so passing null here gives the same state
     * as the success form.
     */
    public FollowEntityResultEvent(FollowEntityEvent followEntityEvent, RestError error) {
        super(followEntityEvent.getUuid());
        mEntity = followEntityEvent.getEntity();
        mToFollow = followEntityEvent.isToFollow();
        mWasFollowing = followEntityEvent.getWasFollowing();
        mNotification = followEntityEvent.getNotification();
        mError = error;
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

    public RestError getError() {
        return mError;
    }

    public Boolean getWasFollowing() {
        return mWasFollowing;
    }

    @Override
    public String toString() {
        // Prints entity, follow flag and error only; wasFollowing and notification are left out.
        return "FollowEntityResultEvent{" + "mEntity='" + mEntity + '\'' + ", mToFollow=" + mToFollow + ", mError=" + mError + '}';
    }
}
