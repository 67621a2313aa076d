/*
 * Event asking to open a user's profile, carrying the user id and the GlobalSource that led to the
 * request.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

public final class OpenUserProfileEvent extends AppContextEvent {

    private final String mUserId;
    /**
     * Not final, unlike mUserId, though only the constructor assigns it.
     */
    private GlobalSource mGlobalSource;

    public OpenUserProfileEvent(String userId, GlobalSource globalSource) {
        mUserId = userId;
        mGlobalSource = globalSource;
    }

    public String getUserId() {
        return mUserId;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    /**
     * The GlobalSource is left out of the string.
     */
    @Override
    public String toString() {
        return "OpenUserProfileEvent{"
            + "mUserId='" + mUserId + '\''
            + '}';
    }
}
