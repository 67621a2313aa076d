// Stand-in for Google Maps of Play services (com.google.android.gms:play-services-maps), which is
// not served in a version that fits the support library. No map tiles are drawn: the map keeps its
// camera, markers and click listener, its view tells where the camera is, and a tap on the view
// reports the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one map: camera target and zoom, markers, and the listener for taps.
 */
public final class GoogleMap {

    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2f;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private OnMapClickListener mOnMapClickListener;
    /**
     * Run after each change of camera or markers, by the fragment that shows the map.
     */
    Runnable mOnChange;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mTarget != null) {
            mTarget = update.mTarget;
        }
        if (update.mZoom != null) {
            mZoom = update.mZoom;
        }
        changed();
    }

    /**
     * Without drawing there is nothing to animate: the camera jumps to the end state.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * One line telling where the camera is and which markers are set, e.g.
     * "45.76000, 4.83000 (zoom 15) - 1 marker".
     */
    String describe() {
        return String.format(java.util.Locale.ROOT, "%.5f, %.5f (zoom %.0f) - %d marker%s", mTarget.latitude, mTarget.longitude,
                mZoom, mMarkers.size(), mMarkers.size() == 1 ? "" : "s");
    }

    private void changed() {
        if (mOnChange != null) {
            mOnChange.run();
        }
    }

    /**
     * A tap on the map, at the camera target.
     */
    void onClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mTarget);
        }
    }

    /**
     * Told of taps on the map.
     */
    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }
}
