/*
 * Wraps a Notification so it can be posted as an AppContextEvent. The constructor stores the value
 * as given, with no null check, so getNotification() may return null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

public final class PushNotificationEvent extends AppContextEvent {

    protected final Notification mNotification;

    public PushNotificationEvent(Notification notification) {
        mNotification = notification;
    }

    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public String toString() {
        return "NotificationEvent{" +
                "mNotification=" + mNotification +
                '}';
    }
}
