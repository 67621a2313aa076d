// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging),
// which is not served in a version that fits the support library. A Service whose callbacks a
// subclass overrides: one per pushed message and one per new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /**
     * Called for each message pushed to this device.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called when a registration token is issued for this device, at first start and whenever it
     * changes.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
