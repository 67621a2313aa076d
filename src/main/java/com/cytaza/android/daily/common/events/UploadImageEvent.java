/*
 * Requests an upload of the image at the given path. The path is stored without a check and
 * returned by getImagePath().
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class UploadImageEvent extends AppContextEvent {

    private final String mImagePath;

    public UploadImageEvent(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }


    @Override
    public String toString() {
        // The string carries no fields, so the image path does not appear in the output.
        return "UploadImageEvent{" +
                '}';
    }
}
