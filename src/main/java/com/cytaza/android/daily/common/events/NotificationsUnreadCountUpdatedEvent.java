/*
 * Carries a new unread notification count as a primitive int, so it is never null; the constructor
 * accepts any value, including negatives, without checking.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class NotificationsUnreadCountUpdatedEvent extends AppContextEvent {

    private final int mUnreadCount;

    public NotificationsUnreadCountUpdatedEvent(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public String toString() {
        return "NotificationsUnreadCountUpdatedEvent{" + "mUnreadCount=" + mUnreadCount + '}';
    }

}
