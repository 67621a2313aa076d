// Stand-in for Play services' com.google.android.gms.security.ProviderInstaller (not served for a
// support-library build). Without Play services no updated security provider exists, so, as on a
// device without them, the listener is told on the main thread that installation failed with
// SERVICE_MISSING and the platform provider stays in use.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {

    /**
     * ConnectionResult.SERVICE_MISSING.
     */
    private static final int SERVICE_MISSING = 1;

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProviderInstallFailed(SERVICE_MISSING, null);
            }
        });
    }
}
