package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is the event that published after processing delete post request
 */
public class DeletePostResultEvent extends AppContextEvent {
    private final boolean mIsSuccess;
    private final String mPostId;


    /**
     * @param event     the delete post request
     * @param isSuccess are we able to delete the post
     */
    public DeletePostResultEvent(DeletePostEvent event, boolean isSuccess) {
        // Hands the request event to the base class and copies its post id, so the result names
        // the same post. The event must not be null.
        super(event);
        mIsSuccess = isSuccess;
        mPostId = event.getPostId();
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String getPostId() {
        return mPostId;
    }
}
