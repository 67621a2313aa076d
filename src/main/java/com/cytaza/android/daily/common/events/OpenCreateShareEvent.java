/*
 * Carries the id of a post to share; the constructor's shareId argument is stored as the post id,
 * and toString prints it after the inherited uuid.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenCreateShareEvent extends AppContextEvent {

    private final String mPostId;

    public OpenCreateShareEvent(String shareId) {
        mPostId = shareId;
    }

    public String getPostId() {
        return mPostId;
    }

    @Override
    public String toString() {
        return "OpenCreateShareEvent{" + mUuid + ", mShareId='" + mPostId + '\'' + '}';
    }
}
