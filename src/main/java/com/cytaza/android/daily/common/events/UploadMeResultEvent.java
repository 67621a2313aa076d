/*
 * Carries the outcome of an UploadMeEvent: a User on success or a RestError on failure, with the
 * other field left null. Both constructors pass the source event to the superclass, and neither
 * checks its second argument for null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class UploadMeResultEvent extends AppContextEvent {


    private final RestError mError;

    private final User mUser;


    /**
     * Success constructor: mError is set to null, so a null getError() identifies success.
     */
    public UploadMeResultEvent(UploadMeEvent sourceEvent, User user) {
        super(sourceEvent);
        mUser = user;
        mError = null;
    }

    public UploadMeResultEvent(UploadMeEvent sourceEvent, RestError error) {
        super(sourceEvent);
        mError = error;
        mUser = null;
    }

    public User getUser() {
        return mUser;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "UploadAvatarResultEvent{" +
                "user=" + mUser +
                ", mError=" + mError +
                '}';
    }
}
