package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Carries the post id and chosen option position for a vote. The position is not range-checked.
 */
public final class PollSubmitVoteEvent extends AppContextEvent {

    private String mPostId;
    private int mPosition;

    public PollSubmitVoteEvent(String id, int position) {
        mPostId = id;
        mPosition = position;
    }

    public String getPostId() {
        return mPostId;
    }

    public int getPosition () {
        return mPosition;
    }

    @Override
    public String toString() {
        return "PollSubmitVoteEvent{"
            + "mPostId='" + mPostId + '\''
            + ", mPosition=" + mPosition
            + '}';
    }
}
