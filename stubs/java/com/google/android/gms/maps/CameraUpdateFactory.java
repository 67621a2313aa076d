// Stand-in for Google Maps of Play services (com.google.android.gms:play-services-maps), which is
// not served in a version that fits the support library. No map tiles are drawn: the map keeps its
// camera, markers and click listener, its view tells where the camera is, and a tap on the view
// reports the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centers on latLng, keeping the zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    /**
     * Changes the zoom, keeping the target.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
