/*
 * Tracks whether the device has network connectivity by listening for connectivity broadcasts. The
 * receiver registered in the constructor holds no reference to this handler. It reads and writes
 * the NetworkService obtained from CommonModuleImpl, and it posts a NetworkStateChangedEvent only
 * when that stored flag actually flips. The flag starts false and stays false until a broadcast
 * reports a connected network.
 */
package com.cytaza.android.common.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cytaza.android.common.events.NetworkStateChangedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public final class NetworkHandler implements NetworkService {
    private static final Logger log = LoggerManager.getLogger(NetworkHandler.class);

    /**
     * Plain field with no synchronization, written from the receiver's onReceive and read by any
     * caller.
     */
    private boolean mNetworkAvailable;

    public NetworkHandler(final Context context) {
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean isNetworkAvailable() {
        return mNetworkAvailable;
    }

    @Override
    public void setNetworkAvailability(final boolean networkAvailable) {
        mNetworkAvailable = networkAvailable;
    }

    public static final class NetworkStateReceiver extends BroadcastReceiver {

        @SuppressLint("InlinedApi")
        private boolean isAirplaneModeOn(final Context context)
        {
            // Airplane mode is read from Settings.System before API 17 and from Settings.Global
            // after; any stored value other than 0 means on, and a missing setting reads as 0,
            // meaning off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
            }
            else
            {
                return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Intents without extras are ignored, since the no-connectivity branch below reads an
            // extra.
            if (intent == null || intent.getExtras() == null) {
                return;
            }

            final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // Only a CONNECTED active network counts, and nothing is posted while the flag is
            // already true, so repeated broadcasts do not repeat the event.
            if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                if (!CommonModuleImpl.getInstance().getNetworkService().isNetworkAvailable()) {
                    log.debug("Connectivity changed - available, [{}]", activeNetwork);
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new NetworkStateChangedEvent(true));
                    CommonModuleImpl.getInstance().getNetworkService().setNetworkAvailability(true);
                }
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) || isAirplaneModeOn(context)) {
                // Reached only on an explicit no-connectivity extra or with airplane mode on; any
                // other non-connected state, such as a network still connecting, leaves the flag
                // unchanged.
                if (CommonModuleImpl.getInstance().getNetworkService().isNetworkAvailable()) {
                    log.debug("Connectivity changed - NOT available");
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new NetworkStateChangedEvent(false));
                    CommonModuleImpl.getInstance().getNetworkService().setNetworkAvailability(false);
                }
            }
        }
    }

}
