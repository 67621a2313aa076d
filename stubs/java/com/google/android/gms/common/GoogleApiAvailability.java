// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms:play-services-base),
// which is not served in a version that fits the support library. Push messaging is stood in for
// as well (com.google.firebase.messaging), so the services it needs are reported as present.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Play services can be used on this device.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always ConnectionResult.SUCCESS: the stand-ins are part of the app.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
