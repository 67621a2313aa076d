package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

/**
 * For each instance, either the web URL or the error is set, and the other is null. A bare null
 * second argument does not compile, because it matches both constructors. Cast it to pick one.
 */
public final class UploadAvatarResultEvent extends AppContextEvent {

    /**
     * Avatar path.
     */
    private final String mAvatarPath;

    /**
     * Web path of new avatar or null if failed to update.
     */
    private final String mAvatarWebUrl;

    /**
     * Error that was returned or null if there was no error.
     */
    private final RestError mError;

    /**
     * Instantiate this type for a success.
     * @param event    Request that this is responding to.
     * @param avatarWebUrl  Web path of new avatar.
     * @see #getAvatarWebUrl()
     */
    public UploadAvatarResultEvent(UploadAvatarEvent event, String avatarWebUrl) {
        // The request goes to the AppContextEvent constructor, unlike the other result events
        // here, which use the no-argument one. The event must not be null, as its path is read
        // next.
        super(event);
        mAvatarPath = event.getAvatarPath();
        mAvatarWebUrl = avatarWebUrl;
        mError = null;
    }

    /**
     * Instantiate this type for a failure.
     * @param event    Request that this is responding to.
     * @param error Error that was returned.
     * @see #getError()
     */
    public UploadAvatarResultEvent(UploadAvatarEvent event, RestError error) {
        super(event);
        mAvatarPath = event.getAvatarPath();
        mError = error;
        mAvatarWebUrl = null;
    }

    /**
     * Web path of new avatar or null if failed to update.
     * @return Web path of new avatar or null if failed to update.
     */
    public String getAvatarWebUrl() {
        return mAvatarWebUrl;
    }

    /**
     * Returns the error or null if there was no error.
     * @return The error or null if there was no error.
     */
    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "UploadAvatarResultEvent{" +
                "mAvatarPath=" + mAvatarPath +
                ", mAvatarWebUrl='" + mAvatarWebUrl + '\'' +
                ", mError=" + mError +
                '}';
    }
}
