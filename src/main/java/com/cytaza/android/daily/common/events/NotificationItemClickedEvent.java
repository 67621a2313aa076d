/*
 * Reports a click on a Notification together with a source string, and turns that string into a
 * GlobalSource for analytics.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NotificationItemClickedEvent extends AppContextEvent {

    /**
     * Marker kept in source only, used on the constructor's source parameter; it declares no
     * allowed values, so nothing limits what strings are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {

    }

    private final Notification mNotification;

    private final String mSource;



    public NotificationItemClickedEvent(Notification notification, @Source String source) {
        mNotification = notification;
        mSource = source;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        return "NotificationItemClickedEvent{" + "mNotification=" + mNotification + ", " + '}';
    }

    /**
     * Exact, case-sensitive match: "Inbox" gives GENERAL_INBOX, "Notification" gives
     * GENERAL_PUSH_NOTIFICATION, and anything else gives null. The source must be non-null,
     * because a switch on a String dereferences it.
     */
    public GlobalSource getGlobalSource() {
        switch (getSource()) {
            case "Inbox":
                return GlobalSource.GENERAL_INBOX;
            case "Notification":
                return GlobalSource.GENERAL_PUSH_NOTIFICATION;
            default:
                return null;
        }
    }

}
