/*
 * Event carrying a post id and an option position for a poll selection dialog, both set in the
 * constructor.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class PollSelectDialogEvent extends AppContextEvent {

    private String mPostId;
    private int mPosition;

    public PollSelectDialogEvent(String id, int position) {
        mPostId = id;
        mPosition = position;
    }

    /**
     * The position is returned exactly as stored; the constructor applies no range check.
     */
    public int getPosition () {
        return mPosition;
    }

    @Override
    public String toString() {
        return "PollSelectDialogEvent{"
            + "mPostId='" + mPostId + '\''
            + ", mPosition=" + mPosition
            + '}';
    }
}
