/*
 * Immutable event asking to open the comments of a share, identified by the share id given to the
 * constructor.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenShareComments extends AppContextEvent {

    private final String mShareId;

    public OpenShareComments(String shareId) {
        mShareId = shareId;
    }

    public String getShareId() {
        return mShareId;
    }

    /**
     * The string includes the inherited mUuid and the share id.
     */
    @Override
    public String toString() {
        return "OpenPostViewEvent{"
             + mUuid
             + ", mShareId='" + mShareId + '\''
             + '}';
    }

}
