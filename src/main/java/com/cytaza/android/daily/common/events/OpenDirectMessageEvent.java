package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

public class OpenDirectMessageEvent extends AppContextEvent {

    private final String mObjectId;

    /**
     * Uses the notification's target id, or the notification id when it has no target.
     */
    public OpenDirectMessageEvent(Notification notification) {
        // The notification must not be null, because its target is read directly.
        mObjectId = (notification.getTarget() != null) ? notification.getTarget().getId() : notification.getId();
    }

    /**
     * The shared file id is used directly as the object id.
     */
    public OpenDirectMessageEvent(String sharedFileId) {
        mObjectId = sharedFileId;
    }

    public String getObjectId() {
        return mObjectId;
    }

}
