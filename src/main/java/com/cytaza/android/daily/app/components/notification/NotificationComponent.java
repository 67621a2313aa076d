package com.cytaza.android.daily.app.components.notification;

import android.content.Context;
import android.text.TextUtils;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.InboxItemClickedAnalyticsEvent;
import com.cytaza.android.daily.common.events.NotificationItemClickedEvent;
import com.cytaza.android.daily.common.events.NotificationReadStatusChangedEvent;
import com.cytaza.android.daily.common.events.OpenAnnouncementEvent;
import com.cytaza.android.daily.common.events.OpenDirectMessageEvent;
import com.cytaza.android.daily.common.events.OpenShareEvent;
import com.cytaza.android.daily.common.events.OpenUserInboxEvent;
import com.cytaza.android.daily.common.events.OpenUserStreamEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

/**
 * Turns a clicked notification, from the inbox list or from a posted notification, into the screen
 * it is about: a stream post, a direct message, an announcement, a share, or otherwise the post
 * the notification targets. An unread notification is marked read on the server first. Registered
 * globally, so clicks are handled whether or not an activity is showing.
 */
public final class NotificationComponent implements ComponentBase, AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(NotificationComponent.class);

    @Override
    public void initialize(Context context) {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    public void onEventMainThread(NotificationItemClickedEvent event) {
        final Notification notification = event.getNotification();
        final GlobalSource globalSource = event.getGlobalSource();
        log.debug("Notification clicked [{}] [{}]", event.getSource(), notification);

        if (globalSource == GlobalSource.GENERAL_INBOX) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService()
                    .sendBusinessEvent(new InboxItemClickedAnalyticsEvent(notification));
        }

        markRead(notification);
        open(notification, globalSource);
    }

    /**
     * The local item changes at once, so the inbox list and its mark-all icon are up to date when
     * the read event arrives. The server call's outcome is not waited for.
     */
    private void markRead(Notification notification) {
        if (notification.isRead()) {
            return;
        }
        notification.setRead(true);
        // Inbox ids may carry the publish time after a comma; the server knows the item by the
        // part before it.
        String id = notification.getId().split(",")[0];
        DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .setNotificationRead(id, notification.getNotificationOriginType(), null);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new NotificationReadStatusChangedEvent());
        DailyContext.getContext().getNotificationsHandler().refreshNotificationsCount();
    }

    private void open(Notification notification, GlobalSource globalSource) {
        final String type = notification.getNotificationType() != null ? notification.getNotificationType() : "";
        final AppContextEvent openEvent;
        switch (type) {
            case Notification.Type.STREAMS:
                openEvent = new OpenUserStreamEvent(notification.getParam(Notification.ParamsConsts.STREAM),
                        getTargetId(notification));
                break;
            case Notification.Type.DIRECT_MESSAGE:
                openEvent = new OpenDirectMessageEvent(notification);
                break;
            case Notification.Type.ANNOUNCEMENT:
                openEvent = new OpenAnnouncementEvent(notification);
                break;
            case Notification.Type.SHARE_CREATED:
            case Notification.Type.SHARE_COMMENT_CREATED:
                openEvent = new OpenShareEvent(getShareId(notification), true);
                break;
            default:
                openEvent = new OpenUserInboxEvent(getTargetId(notification), globalSource);
                break;
        }
        CommonModuleImpl.getInstance().getEventBus().postEvent(openEvent);
    }

    /**
     * The id of what the notification is about: its target, or the notification itself when it
     * has none (pushed notifications carry the object id as their own id).
     */
    private static String getTargetId(Notification notification) {
        return notification.getTarget() != null ? notification.getTarget().getId() : notification.getId();
    }

    private static String getShareId(Notification notification) {
        String shareId = notification.getParam(Notification.ParamsConsts.SHARE_ID);
        return !TextUtils.isEmpty(shareId) ? shareId : getTargetId(notification);
    }
}
