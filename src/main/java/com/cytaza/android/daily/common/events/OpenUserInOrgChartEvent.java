/*
 * Immutable event asking to show a user, given by user id, in the org chart.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenUserInOrgChartEvent extends AppContextEvent {

    private final String mUserId;

    public OpenUserInOrgChartEvent(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Prefix comes from the class's simple name, so it follows a rename of the class.
     */
    @Override
    public String toString() {
        return OpenUserInOrgChartEvent.class.getSimpleName()
             + "{UserId='" + mUserId + "}";
    }
}
