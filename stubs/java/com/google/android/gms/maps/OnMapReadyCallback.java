// Stand-in for Google Maps of Play services (com.google.android.gms:play-services-maps), which is
// not served in a version that fits the support library. No map tiles are drawn: the map keeps its
// camera, markers and click listener, its view tells where the camera is, and a tap on the view
// reports the camera target.
package com.google.android.gms.maps;

/**
 * Told when a map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
