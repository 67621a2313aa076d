// Stand-in for the Mobile Vision face API of Play services (com.google.android.gms:play-services-vision),
// which is not served in a version that fits the support library. Faces are found with the
// platform face finder, android.media.FaceDetector.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * One image to look for faces in.
 */
public class Frame {

    private Bitmap mBitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Builds a frame from a bitmap.
     */
    public static class Builder {

        private final Frame mFrame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            mFrame.mBitmap = bitmap;
            return this;
        }

        public Frame build() {
            return mFrame;
        }
    }
}
