// Stand-in for the Mobile Vision face API of Play services (com.google.android.gms:play-services-vision),
// which is not served in a version that fits the support library. Faces are found with the
// platform face finder, android.media.FaceDetector.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * Finds the faces of a frame. The platform finder gives each face's centre between the eyes and
 * the eyes' distance; the box is taken as two eye distances wide and two and a half high, its top
 * one eye distance above the eyes.
 */
public class FaceDetector {

    private static final int MAX_FACES = 10;

    private final boolean mTrackingEnabled;
    private final int mMode;
    private boolean mReleased;

    private FaceDetector(boolean trackingEnabled, int mode) {
        mTrackingEnabled = trackingEnabled;
        mMode = mode;
    }

    /**
     * The platform finder is always there, until release.
     */
    public boolean isOperational() {
        return !mReleased;
    }

    /**
     * Faces by index; empty when the frame has no bitmap or is too small.
     */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap source = frame.getBitmap();
        if (mReleased || source == null) {
            return faces;
        }
        // The platform finder needs an RGB 565 bitmap of even width.
        int width = source.getWidth() & ~1;
        int height = source.getHeight();
        if (width < 2 || height < 2) {
            return faces;
        }
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, height).copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(bitmap, found);
        for (int i = 0; i < count; i++) {
            PointF middle = new PointF();
            found[i].getMidPoint(middle);
            float eyes = found[i].eyesDistance();
            faces.put(i, new Face(new PointF(middle.x - eyes, middle.y - eyes), 2 * eyes, 2.5f * eyes));
        }
        return faces;
    }

    public void release() {
        mReleased = true;
    }

    /**
     * Sets up a detector. Tracking (following faces across frames) and the mode (fast or accurate)
     * don't change how the platform finder works.
     */
    public static class Builder {

        private boolean mTrackingEnabled = true;
        private int mMode;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            mTrackingEnabled = trackingEnabled;
            return this;
        }

        public Builder setMode(int mode) {
            mMode = mode;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(mTrackingEnabled, mMode);
        }
    }
}
