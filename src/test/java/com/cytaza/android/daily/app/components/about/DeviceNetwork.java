package com.cytaza.android.daily.app.components.about;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric sends no connectivity broadcast, while Android gives the app's receiver of it (the
 * network handler, which starts out offline) the sticky one of a connected device. Screens that
 * check the network before acting, and the error messages, need it.
 */
public final class DeviceNetwork {

    private DeviceNetwork() {
    }

    /** Sends the broadcast of a connected Wi-Fi network and lets the app's receiver take it. */
    public static void reportConnected() {
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(connected);
        ShadowLooper.idleMainLooper();
    }
}
