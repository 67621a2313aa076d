// Stand-in for the Mobile Vision face API of Play services (com.google.android.gms:play-services-vision),
// which is not served in a version that fits the support library. Faces are found with the
// platform face finder, android.media.FaceDetector.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * A face found in a frame: the top-left corner and size of its box, in the frame's pixels.
 */
public class Face {

    private final PointF mPosition;
    private final float mWidth;
    private final float mHeight;

    Face(PointF position, float width, float height) {
        mPosition = position;
        mWidth = width;
        mHeight = height;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
