package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Requests an avatar upload from a local path. UploadAvatarResultEvent copies this path from the
 * request into its result.
 */
public final class UploadAvatarEvent extends AppContextEvent {

    /**
     * Avatar path.
     */
    private final String mAvatarPath;

    /**
     * Instantiate this type.
     * @param avatarPath    Avatar path.
     * @see #getAvatarPath()
     */
    public UploadAvatarEvent(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    /**
     * Avatar path.
     * @return Avatar path.
     */
    public String getAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String toString() {
        return "UploadAvatarEvent{" +
                "mAvatarPath=" + mAvatarPath +
                '}';
    }
}
