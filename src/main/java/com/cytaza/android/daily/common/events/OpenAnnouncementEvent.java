/*
 * Request to open an Announcement, given either directly or built from a Notification through the
 * Announcement constructor. Both constructors reject null with ArgChecker.notNull before storing,
 * so getAnnouncement never returns null.
 */
package com.cytaza.android.daily.common.events;

import static com.cytaza.android.common.ArgChecker.notNull;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.Announcement;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

public class OpenAnnouncementEvent extends AppContextEvent {

    private final Announcement mAnnouncement;

    public OpenAnnouncementEvent(Notification notification) {
        notNull(notification, "notification");
        mAnnouncement = new Announcement(notification);
    }

    public OpenAnnouncementEvent(Announcement announcement) {
        notNull(announcement, "announcement");
        mAnnouncement = announcement;
    }

    public Announcement getAnnouncement() {
        return mAnnouncement;
    }

}
