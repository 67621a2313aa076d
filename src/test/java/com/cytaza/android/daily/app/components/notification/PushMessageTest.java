package com.cytaza.android.daily.app.components.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Hands the app's push service a new token and then a message, as the push service does: the token
 * is stored and registered with the server, the message shows a notification, and tapping it opens
 * the post it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void pushTokenIsSentAndATappedPushNotificationOpensItsPost() throws Exception {
        SignedInSession.signIn(server);
        DailyFirebaseMessagingService service = Robolectric.setupService(DailyFirebaseMessagingService.class);

        service.onNewToken("push-token-7");
        assertEquals("push-token-7", AndroidUtils.getSharedPreferencesStringValue("fcm_token"));
        // the app registers it after a short delay; then the server answers for this device with
        // the types the app asked for
        SignedInSession.awaitTrue("the device on the server", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return registeredTypes().containsKey("announcement");
        });

        Bundle data = new Bundle();
        data.putString("from", "push");
        data.putString("messageText", "Lina Okafor commented on Dark mode for the mobile app");
        data.putString("apiPath", "contents");
        data.putString("type", "jive:commented");
        data.putString("objectId", "3004");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lina Okafor commented on Dark mode for the mobile app",
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));

        shown.contentIntent.send();
        Intent main = SignedInSession.nextStarted(MainActivity.class);
        assertEquals("3004", main.getStringExtra("articleId"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("3004", SignedInSession.nextStarted(PostViewActivity.class).getStringExtra("postId"));
    }

    /** The push types the server holds for the stored token, through the app's own call. */
    private static Map<String, Boolean> registeredTypes() {
        return SignedInSession.fromServer(callback -> DailyCommonModuleServiceImpl.getInstance().getDailyService().getPushNotification(callback));
    }
}
