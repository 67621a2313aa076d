/*
 * Immutable event asking to open a share by its id. It also records whether the request came from
 * a notification.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenShareEvent extends AppContextEvent {

    private final String mShareId;
    private final boolean mFromNotification;

    /**
     * Single-argument form; the notification flag is false.
     */
    public OpenShareEvent(String shareId) {
        mShareId = shareId;
        mFromNotification = false;
    }

    public OpenShareEvent(String shareId, boolean fromNotification) {
        mShareId = shareId;
        mFromNotification = fromNotification;
    }

    public String getShareId() {
        return mShareId;
    }

    public boolean isFromNotification() {
        return mFromNotification;
    }

    /**
     * The string holds the inherited mUuid and share id but omits the notification flag.
     */
    @Override
    public String toString() {
        return "OpenShareEvent{"
             + mUuid
             + ", mShareId='" + mShareId + '\''
             + '}';
    }
}
