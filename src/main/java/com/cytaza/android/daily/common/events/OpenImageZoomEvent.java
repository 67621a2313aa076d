/*
 * Immutable event asking for an image to be shown zoomed. It carries the image URL, a
 * back-navigation title and an alternate spec key, all fixed in the constructor.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenImageZoomEvent extends AppContextEvent {

    private final String mImageUrl;
    private final String mBackTitle;
    private final String mAltSpecKey;

    public OpenImageZoomEvent(String imageUrl, String backTitle, String altSpecKey) {
        mImageUrl = imageUrl;
        mBackTitle = backTitle;
        mAltSpecKey = altSpecKey;
    }

    /**
     * Returns the imageUrl String as given; despite the Uri in its name, it is not an
     * android.net.Uri.
     */
    public String getImageUri() {
        return mImageUrl;
    }

    public String getBackTitle() {
        return mBackTitle;
    }

    public String getAltSpecKey() {
        return mAltSpecKey;
    }

    @Override
    public String toString() {
        return "OpenImageZoomEvent{"
            + "mImageUrl='" + mImageUrl + '\''
            + ", mBackTitle='" + mBackTitle + '\''
            + ", mAltSpecKey='" + mAltSpecKey + '\''
            + '}';
    }
}
