// Stand-in for Google Maps of Play services (com.google.android.gms:play-services-maps), which is
// not served in a version that fits the support library. No map tiles are drawn: the map keeps its
// camera, markers and click listener, its view tells where the camera is, and a tap on the view
// reports the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A change of the camera: a new target, a new zoom, or both. A null part is left as it was.
 */
public final class CameraUpdate {

    final LatLng mTarget;
    final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
