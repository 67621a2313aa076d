package com.cytaza.android.daily.app.components.notification;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.notification.FcmTokenJob;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the app's push messages and registration tokens. The token is kept under "fcm_token",
 * where FcmTokenJob and the push settings read it, and is registered with the server at once when
 * a user is signed in (otherwise FcmTokensHandler registers it after sign-in). Each message goes
 * to NotificationsHandler, which posts the notification.
 */
public final class DailyFirebaseMessagingService extends FirebaseMessagingService {

    private static final Logger log = LoggerManager.getLogger(DailyFirebaseMessagingService.class);

    @Override
    public void onNewToken(String token) {
        log.info("New push token");
        AndroidUtils.setSharedPreferencesStringValue("fcm_token", token);
        if (!CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
            FcmTokenJob.run();
        }
    }

    /**
     * Messages that arrive while no user is signed in are dropped, as notification clicks are.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
            log.warn("Push message while no user is signed in, ignored [{}]", message.getFrom());
            return;
        }
        DailyContext.getContext().getNotificationsHandler().handleRemoteMessage(this, message);
    }
}
