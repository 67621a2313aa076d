/*
 * Immutable event requesting the responses view of a post. It carries the post id, the
 * PostResponsesOpenTab to start on, and whether the request came from a notification.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenPostResponsesEvent extends AppContextEvent {

    private final String mPostId;
    private final PostResponsesOpenTab mTab;
    private final boolean mFromNotification;

    /**
     * Two-argument form; the notification flag is fixed to false.
     */
    public OpenPostResponsesEvent(String postId, PostResponsesOpenTab tab) {
        mPostId = postId;
        mTab = tab;
        mFromNotification = false;
    }

    public OpenPostResponsesEvent(String postId, PostResponsesOpenTab tab, boolean fromNotification) {
        mPostId = postId;
        mTab = tab;
        mFromNotification = fromNotification;
    }

    public boolean isFromNotification() {
        return mFromNotification;
    }

    public String getPostId() {
        return mPostId;
    }

    public PostResponsesOpenTab getTab() {
        return mTab;
    }

    /**
     * The notification flag is not included in the string.
     */
    @Override
    public String toString() {
        return "OpenPostResponsesEvent{"
            + "mPostId='" + mPostId + '\''
            + ", mTab=" + mTab
            + '}';
    }
}
