/*
 * Reports the result of loading a Share: either the share itself, or a RestError together with the
 * id that was requested. mShareId is set in both cases, so listeners can match the event to their
 * request through getShareId() even when loading failed.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;

public class ShareLoadedEvent extends AppContextEvent {

    private final Share mShare;

    private final String mShareId;

    private final RestError mError;

    public ShareLoadedEvent(Share share) {
        ArgChecker.notNull(share, "share");
        // The id is checked before it is stored, so getShareId() is never null or empty on the
        // success path.
        ArgChecker.notNullOrEmpty(share.getId(), "shareId");
        mShare = share;
        mShareId = share.getId();
        mError = null;
    }

    /**
     * Failure path: the requested id is stored as mShareId and mShare stays null.
     */
    public ShareLoadedEvent(String postId, RestError error) {
        ArgChecker.notNullOrEmpty(postId, "postId");
        ArgChecker.notNull(error, "error");
        mShare = null;
        mShareId = postId;
        mError = error;
    }

    public String getShareId() {
        return mShareId;
    }

    public Share getShare() {
        return mShare;
    }

    @Override
    public String toString() {
        // Prints only whether a share is present, not its contents.
        return  "ShareLoadedEvent{" +
                "mShareId='" + mShareId + '\'' +
                ", mShare=" + (mShare != null) +
                ", mError=" + mError +
                '}';
    }
}
