/*
 * Event carrying the parameters for an image crop request, each read through a getter: the image
 * Uri, a requested size, a request code, an X/Y aspect pair and a round flag.
 */
package com.cytaza.android.daily.common.events;

import android.net.Uri;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenImageCropEvent extends AppContextEvent {
    
    private Uri mImageUri;
    private int mReqSize;
    private int mRequestCode;
    private int mAspectX;
    private int mAspectY;
    private boolean mIsRound;

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getReqSize() {
        return mReqSize;
    }
    
    public int getRequestCode() {
        return mRequestCode;
    }
    
    /**
     * Only the Uri, size and request code appear in the string; the aspect pair and round flag are
     * left out.
     */
    @Override
    public String toString() {
        return "OpenImageCropEvent{"
            + "mImageUri=" + mImageUri
            + ", mReqSize=" + mReqSize
            + ", mRequestCode=" + mRequestCode
            + "}";
    }

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public boolean isRound() {
        return mIsRound;
    }
}
