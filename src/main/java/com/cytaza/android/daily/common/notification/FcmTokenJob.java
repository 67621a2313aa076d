/*
 * Sends the FCM token stored in shared preferences to the server through the notifications
 * handler, but only after a Google Play Services check. Each registration attempt runs on a
 * background thread pool under a Retryer that starts after a 1500 ms delay. The final outcome is
 * recorded in an ODC, which is closed on every path.
 */
package com.cytaza.android.daily.common.notification;

import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.Retryer;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.diagnostics.ODC;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.DailyContext;

/**
 * Registers the stored FCM token with the server.
 */
public final class FcmTokenJob {

    private static final Logger log = LoggerManager.getLogger(FcmTokenJob.class);

    private FcmTokenJob() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    public static void run() {
        if (checkPlayServices()) {
            register();
        } else if (AppContext.getContext().getBuildType() == BuildType.PRODUCTION) {
            log.critical("No valid Google Play Services APK found.");
        }
    }

    private static boolean checkPlayServices() {
        boolean googlePlayIsAvailable = true;
        int playServicesResponse = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(AppApplication.application());
        // On non-production builds an error code still leaves the result true, so registration is
        // attempted anyway.
        if (playServicesResponse != ConnectionResult.SUCCESS) {
            if (AppContext.getContext().getBuildType() == BuildType.PRODUCTION) {
                googlePlayIsAvailable = false;
                log.critical("CheckPlayServices returned error code [{}]", playServicesResponse);
            }
        }
        return googlePlayIsAvailable;
    }

    private static void register() {
        final ODC odc = new ODC("FcmTokenJob register");
        final Retryer retryer = new Retryer().setStartDelay(1500);
        // The token is read once, so every retry sends the same value.
        final String sharedPreferencesStringValue = AndroidUtils.getSharedPreferencesStringValue("fcm_token");
        try {
            // Each attempt hands registerDevice the Retryer callback, and that callback reports
            // whether the attempt succeeded.
            retryer.call((callback, attemptNumber) -> AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    DailyContext.getContext()
                        .getNotificationsHandler()
                        .registerDevice(sharedPreferencesStringValue, callback);
                } catch (RuntimeException e) {
                    // Turns an exception thrown by the handler into a failed attempt, so the
                    // Retryer sees it and the pool thread does not just lose it.
                    callback.callback(e);
                }
            }), error -> {
                // A null error means the registration finally succeeded.
                if (error == null) {
                    odc.setSuccessful();
                    log.info("Device registered");
                } else {
                    odc.setFailed();
                }
                odc.close();
            });
        } catch (Retryer.RetryerAlreadyInitializedException e) {
            log.error("registerRetryer fail while executing 'call' method");
            // Closed without being marked as successful or failed.
            odc.close();
        }
    }

}
