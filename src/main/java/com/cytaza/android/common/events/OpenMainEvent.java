/*
 * Immutable app-context event asking to open the main screen, carrying whether to clear the back
 * stack and whether a video upload is in progress; both flags are fixed at construction.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenMainEvent extends AppContextEvent {

    private final boolean mClearStack;
    private final boolean mIsVideoUploading;

    public OpenMainEvent(boolean clearStack) {
        // Delegates with the video-upload flag set to false.
        this(clearStack, false);
    }

    public OpenMainEvent(boolean clearStack, boolean isVideoUploading) {
        mClearStack = clearStack;
        mIsVideoUploading = isVideoUploading;
    }

    public boolean isClearStack() {
        return mClearStack;
    }

    public boolean isIsVideoUploading() {
        return mIsVideoUploading;
    }

    @Override
    public String toString() {
        return "OpenMainEvent{" +
                "}";
    }
}
