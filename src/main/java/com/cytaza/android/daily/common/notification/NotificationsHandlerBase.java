/*
 * Generic base for posting notifications whose payload is a T, serialized to JSON by a Gson
 * TypeAdapter, and for handling taps on them. buildAndNotify posts a notification whose tap sends
 * a "notificationClick" broadcast to NotificationClickReceiver, carrying the JSON and this package
 * name. handleBroadcastIntent decodes the JSON and calls onNotificationClicked only when the
 * package matches. Subclasses fill in the content, handle clicks and the anonymous case, and may
 * override convertToJson for intents that have no JSON extra. The NotificationManager is fetched
 * lazily, and on Android O and later one channel per Channel value is created the first time.
 */
package com.cytaza.android.daily.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.TypeAdapter;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.R;

import java.io.IOException;
import java.util.Random;

public abstract class NotificationsHandlerBase<T> {

    private static final Logger log = LoggerManager.getLogger(NotificationsHandlerBase.class);
    private final TypeAdapter<T> mJsonAdapter;
    private final String mIntentCategory;
    private final String mPackageName;
    private NotificationManager mNotificationManager;
    /**
     * The random start stays below Integer.MAX_VALUE minus 500, so at least 500 increments happen
     * before the counter can overflow.
     */
    private int mUniqueCounter = new Random().nextInt(Integer.MAX_VALUE - 500);

    protected NotificationsHandlerBase(String intentCategory, TypeAdapter<T> jsonAdapter) {
        mIntentCategory = intentCategory;
        mJsonAdapter = jsonAdapter;
        mPackageName = AppApplication.application().getPackageName();
    }

    public void handleBroadcastIntent(final Context context, final Intent intent) {
        try {
            if (CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
                log.warn("Notification arrived while no identity on this device [{}]", intent);
                onNotificationArrivedWhenNoIdentity();
            } else {
                // Intents posted by buildAndNotify carry this extra. Other intents fall back to
                // convertToJson.
                String jsonStr = intent.getStringExtra("notification");
                if (jsonStr == null) {
                    jsonStr = convertToJson(intent);
                    // The default convertToJson returns null, so without an override any intent
                    // lacking the extra is ignored.
                    if (jsonStr == null) {
                        // Invalid message ignored.
                        return;
                    }
                }
                // Parsing happens before the action is checked, so a malformed payload is caught
                // and logged whatever the action.
                T notification = mJsonAdapter.fromJson(jsonStr);
                String action = intent.getAction();
                // A null action throws NullPointerException here, which the catch below logs.
                if (action.equals("notificationClick")) {
                    // Only clicks on notifications posted by this package reach the subclass.
                    if (mPackageName.equals(intent.getStringExtra("applicationId"))) {
                        onNotificationClicked(notification);
                    } else {
                        log.debug("ignore notification for different app [{}] [{}]",
                                        intent.getStringExtra("applicationId"), intent);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Catches IOException from fromJson or onNotificationClicked as well as any runtime
            // failure. Neither is rethrown.
            log.critical("handelBroadcastIntent failed [{}]", e, intent);
        }
    }

    protected TypeAdapter<T> getJsonAdapter() {
        return mJsonAdapter;
    }

    public void clearNotifications() {
        getNotificationManager().cancelAll();
    }

    protected void buildAndNotify(final Context context, final T notification, String jsonStr, Channel channel) {
        // Set up the pending intent for this click.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction("notificationClick");
        intent.addCategory(mIntentCategory);
        intent.putExtra("notification", jsonStr);
        intent.putExtra("applicationId", mPackageName);
        // Post-increment yields one value used as both the PendingIntent request code and the
        // notification id. Each notification therefore gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT cannot overwrite another notification's extras.
        int uniqueValue = mUniqueCounter++;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                uniqueValue, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification on the given channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.channelId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS);

        // The subclass fills the builder after the defaults are set, so it can override them.
        fillNotificationData(builder, notification);

        getNotificationManager().notify(uniqueValue, builder.build());
    }

    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) AppApplication.application()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Configure notification channels for Android 8+ (Android O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Every Channel value is registered, so any channel passed to buildAndNotify
                // exists on Android O and later.
                for (Channel channel : Channel.values()) {
                    NotificationChannel notiChannel =
                            new NotificationChannel(channel.channelId,
                                    AppApplication.application().getString(channel.channelLabelId),
                                    NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(notiChannel);
                }
            }
        }

        return mNotificationManager;
    }

    protected String convertToJson(Intent intent) {
        // Default has no fallback conversion; subclasses override it to build JSON from other
        // intent extras.
        return null;
    }

    abstract protected void onNotificationArrivedWhenNoIdentity();

    abstract protected void onNotificationClicked(T notification) throws IOException;

    protected abstract void fillNotificationData(NotificationCompat.Builder builder, T notification);

    /**
     * Each value pairs a fixed channel id with a string resource used as the channel's
     * user-visible name.
     */
    public enum Channel {
        Content("content", R.string.notification_channel_name_content),
        Conversations("conversations", R.string.notification_channel_name_conversations);

        private final String channelId;
        private final int channelLabelId;

        Channel(String id, int labelId) {
            channelId = id;
            channelLabelId = labelId;
        }
    }
}
