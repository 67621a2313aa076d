/*
 * Reports the result of loading a user, keyed by the requested user id in both outcomes. The
 * success constructor requires a non-null User and the failure constructor a non-null RestError,
 * so exactly one of getUser() and getError() returns a non-null value.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class UserLoadedEvent extends AppContextEvent {

    private final String mUserId;

    private final User mUser;

    private final RestError mError;

    /**
     * The userId argument is kept rather than read from the User, so it reflects the id that was
     * asked for.
     */
    public UserLoadedEvent(String userId, User user) {
        ArgChecker.notNullOrEmpty(userId, "userId");
        ArgChecker.notNull(user, "user");
        mUserId = userId;
        mUser = user;
        mError = null;
    }

    public UserLoadedEvent(String userId, RestError error) {
        ArgChecker.notNullOrEmpty(userId, "userId");
        ArgChecker.notNull(error, "error");
        mUserId = userId;
        mError = error;
        mUser = null;
    }

    public String getUserId() {
        return mUserId;
    }

    public User getUser() {
        return mUser;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        // Prints only whether a user is present, which keeps the user's details out of the string.
        return  "UserLoadedEvent{" +
                "mUserId='" + mUserId + '\'' +
                ", mUser=" + (mUser != null) +
                ", mError=" + mError +
                '}';
    }
}
