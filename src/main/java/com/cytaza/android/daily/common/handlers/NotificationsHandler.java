package com.cytaza.android.daily.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.TimeTypeAdapter;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.daily.common.DailyIdentity;
import com.cytaza.android.daily.common.events.NotificationItemClickedEvent;
import com.cytaza.android.daily.common.events.NotificationsUnreadCountUpdatedEvent;
import com.cytaza.android.daily.common.events.PushNotificationEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.notification.NotificationsHandlerBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityTypeAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;
import com.cytaza.android.daily.common.services.entities.jiveW.NotificationCounts;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public final class NotificationsHandler extends NotificationsHandlerBase<Notification> {

    private static final Logger log = LoggerManager.getLogger(NotificationsHandler.class);

    private int mCount;
    private long mLastCountLoad;

    private final NotificationCountsCallback mCallback = new NotificationCountsCallback();

    protected String mIgnoreId;
    private final int mNotificationResId;

    private final FcmTokensHandler fcmTokensHandler;

    public NotificationsHandler(final FcmTokensHandler fcmTokensHandler, int notificationResId) {
        super("com.cytaza.daily.notification", new GsonBuilder()
                .registerTypeAdapter(EntityBase.class, new EntityTypeAdapter())
                .registerTypeAdapter(DateTime.class, new TimeTypeAdapter())
                .create()
                .<Notification>getAdapter(Notification.class));
        this.fcmTokensHandler = fcmTokensHandler;
        mNotificationResId = notificationResId;
    }

    public void registerDevice(final String deviceId, Callback1<Exception> callback) {
        fcmTokensHandler.registerDevice(deviceId, callback);
    }

    public void handleRemoteMessage(Context context, RemoteMessage message) {
        log.info("Got notification message from: %s", message.getFrom());
        try {
            final String json = convertToJson(message.toIntent());
            if (json != null) {
                final Notification notification = getJsonAdapter().fromJson(json);
                if (shouldShowNotification(notification)) {
                    log.info("NOTIFICATION");
                    buildAndNotify(context, notification, json, Channel.Content);
                    onNotificationArrived(notification);
                }
            }
        } catch (IOException e) {
            log.error("Could not process remote message", e);
        }
    }

    @Override
    protected String convertToJson(Intent remoteIntent) {
        try {
            final Bundle data = remoteIntent.getExtras();
            String text = data.getString("messageText");

            final JSONObject params = new JSONObject();

            if (TextUtils.isEmpty(text)) {
                return null;
            } else if (text.contains("correct_answer_set")) {
                text = text.replace("correct_answer_set", "marked answer correct");
            }

            final String apiPath = data.getString("apiPath");
            final String type = data.getString("type");

            final JSONObject out = new JSONObject()
                    .put("notificationType", type)
                    .put("time", System.currentTimeMillis())
                    .put("isRead", "false")
                    .put("id", data.getString("objectId"))
                    .put("text", text);

            if (apiPath != null) {
                out.put("notificationOriginType", apiPath);
                if (apiPath.equals("dms")) {
                    out.put("notificationType", "dm");
                } else if (apiPath.equals("shares")) {
                    out.put("notificationType", "share.created");
                } else if (apiPath.equals("announcements")) {
                    out.put("notificationType", "announcement");
                    params.put("title", text);
                }
            }
            if (type != null && type.equals("streams")) {
                final String streamIds = data.getString("streamIds");
                if (streamIds != null) {
                    final String[] splits = streamIds.split(",");
                    params.put("stream", splits[0]);
                }
            }
            out.put("params", params);
            return out.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void ignoreNotificationId(String id) {
        mIgnoreId = id;
    }

    public void clearIgnoreNotificationId() {
        mIgnoreId = "";
    }

    protected boolean shouldShowNotification(final Notification notification) {
        final String notificationOriginType = notification.getNotificationOriginType();
        if (notificationOriginType != null && notificationOriginType.equals("dms")) {
            if (notification.getId().equals(mIgnoreId)) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new PushNotificationEvent(notification));
                return false;
            }
            return AndroidUtils.getSharedPreferencesBooleanValue("dm", true);
        }
        return true;
    }

    /**
     * @noinspection UnusedDeclaration
     */
    public int getUnreadCount() {
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().alwaysRefreshUnreadNotificationsCount() ||
                (System.currentTimeMillis() - mLastCountLoad) > 10 * 60 * 1000) {
            mLastCountLoad = System.currentTimeMillis();
            refreshNotificationsCount();
        }
        return mCount;
    }

    public void refreshNotificationsCount() {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getNotificationsCounts(mCallback);
    }

    @Override
    public void clearNotifications() {
        super.clearNotifications();

        mCount = 0;
        CommonModuleImpl.getInstance().getEventBus().postEvent(new NotificationsUnreadCountUpdatedEvent(mCount));
    }

    protected void onNotificationArrived(Notification notification) throws IOException {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new PushNotificationEvent(notification));
        if (!notification.getNotificationType().equals("streams")) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new NotificationsUnreadCountUpdatedEvent(++mCount));
        }
    }

    @Override
    protected void onNotificationClicked(Notification notification) throws IOException {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new NotificationItemClickedEvent(notification,
                "Notification"));
    }

    @Override
    protected void fillNotificationData(NotificationCompat.Builder builder, Notification notification) {
        builder
                .setSmallIcon(mNotificationResId)
                .setTicker(notification.getText())
                .setAutoCancel(true)
                .setDefaults(7);
        if (notification.getParam("actorName") != null) {
            builder
                    .setContentTitle(notification.getParam("actorName"))
                    .setContentText(notification.getText());
        } else {
            builder
                    .setContentTitle(notification.getText());
        }
    }

    @Override
    protected void onNotificationArrivedWhenNoIdentity() {
        log.error("No identity on this device and the api still send GCM messages. need to get the token from the server so we could unregister");
        // no stored user id is available here, so unregistering is always skipped
        final String lastUserId = null;
        if (!TextUtils.isEmpty(lastUserId)) {
            fcmTokensHandler.unregister(lastUserId, null, e -> {
                if (e != null) {
                    log.critical("Unregister device from api fail, Retryer give up", e);
                }
            });
        } else {
            log.critical("No identity on this device and the api still send GCM messages, " +
                    "no SharedPreferences '" + "LAST_USER_ID" + "' value was found (can't unregister this device)");
        }
    }

    public void unregisterDevice(String token, Callback1<Exception> callback) {
        DailyIdentity identity = (DailyIdentity) DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity();
        fcmTokensHandler.unregister(identity.getUserId(), token, callback);
    }

    private final class NotificationCountsCallback extends RestCallback<NotificationCounts> {

        @Override
        public void success(NotificationCounts counts, Response response) {
            // show count only if different or always refresh is enabled
            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().alwaysRefreshUnreadNotificationsCount() ||
                    mCount != counts.getNewCount()) {
                mCount = counts.getNewCount();
                CommonModuleImpl.getInstance().getEventBus().postEvent(new NotificationsUnreadCountUpdatedEvent(mCount));
            }
        }

        @Override
        public void failure(RestError error) {
            log.error(error.getErrorMessage());
        }
    }

}
