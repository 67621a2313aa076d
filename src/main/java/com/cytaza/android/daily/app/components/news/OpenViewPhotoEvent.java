/*
 * Carries what a photo view needs on the bus: a post id, an image URL, a back title and subtitle,
 * and altSpecKey. Every value is set once in the constructor and only read afterwards.
 */
package com.cytaza.android.daily.app.components.news;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenViewPhotoEvent extends AppContextEvent {

    private final String mImageUrl;
    private final String mBackTitle;
    private final String mBackSubTitle;
    private final String mAltSpecKey;
    private String mPostId;

    public OpenViewPhotoEvent(String postId, String imageUrl, String backTitle, String backSubTitle, String altSpecKey) {
        mImageUrl = imageUrl;
        mBackTitle = backTitle;
        mBackSubTitle = backSubTitle;
        mAltSpecKey = altSpecKey;
        mPostId = postId;
    }

    /**
     * Returns the string that was passed as imageUrl.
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
        // The text includes the URL, back title and key but leaves out the post id and subtitle,
        // and it carries the label OpenImageZoomEvent.
        return "OpenImageZoomEvent{" +
                "mImageUrl='" + mImageUrl + '\'' +
                ", mBackTitle='" + mBackTitle + '\'' +
                ", mAltSpecKey='" + mAltSpecKey + '\'' +
                '}';
    }

    public String getPostId() {
        return mPostId;
    }

    public String getBackSubTitle() {
        return mBackSubTitle;
    }
}
