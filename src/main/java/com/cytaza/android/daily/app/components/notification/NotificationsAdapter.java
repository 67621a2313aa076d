package com.cytaza.android.daily.app.components.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.events.NotificationItemClickedEvent;
import com.cytaza.android.daily.common.events.NotificationReadStatusChangedEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

/**
 * The inbox list: notifications paged from the server, all of them or only the unread ones. A tap
 * on a row posts NotificationItemClickedEvent with the "Inbox" source; NotificationComponent marks
 * it read and opens what it is about.
 */
public final class NotificationsAdapter
        extends DailySmartAdapter<Notification, NotificationsAdapter.NotificationItemView, Pagination<Notification>> {

    private boolean mShowUnreadOnly;

    public NotificationsAdapter(Activity activity) {
        super(activity, "Notifications");
    }

    @Override
    protected void loadPageServiceCall(int pageSize, String refreshToken, String pageToken,
                                       RestCallback<Pagination<Notification>> callback) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .getNotifications(pageSize, mShowUnreadOnly, pageToken, callback);
    }

    @Override
    protected SmartViewHolder<NotificationItemView> onCreateViewHolder(ViewGroup parent) {
        return new SmartViewHolder<>(new NotificationItemView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<NotificationItemView> holder, final Notification notification) {
        NotificationItemView view = holder.getDataView();
        view.setNotification(notification);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonModuleImpl.getInstance().getEventBus()
                        .postEvent(new NotificationItemClickedEvent(notification, "Inbox"));
            }
        });
    }

    /**
     * True when a loaded item is unread. Items not loaded yet are not known here.
     */
    public boolean hasUnreadItems() {
        for (Notification notification : mItems) {
            if (!notification.isRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes effect on the next load; callers clear the list to reload with it.
     */
    public void showUnreadOnly(boolean unreadOnly) {
        mShowUnreadOnly = unreadOnly;
    }

    public boolean isShowingUnreadOnly() {
        return mShowUnreadOnly;
    }

    /**
     * Marks the loaded items read after the server has marked the whole inbox read.
     */
    public void markAllRead() {
        for (Notification notification : mItems) {
            notification.setRead(true);
        }
        notifyDataSetChanged();
    }

    /**
     * An item was marked read elsewhere (NotificationComponent changes the item itself), so the
     * rows are redrawn.
     */
    public void onEventMainThread(NotificationReadStatusChangedEvent event) {
        notifyDataSetChanged();
    }

    /**
     * One inbox row: the actor's avatar, the notification text and its time. Unread rows have a
     * tinted background.
     */
    static final class NotificationItemView extends LinearLayout {

        private final DailyAvatarImageView mAvatar;
        private final TextView mText;
        private final TextView mTime;

        NotificationItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            inflate(context, R.layout.notifications_list_item, this);
            mAvatar = (DailyAvatarImageView) findViewById(R.id.notifications_list_item_avatar);
            mText = (TextView) findViewById(R.id.notifications_list_item_text);
            mTime = (TextView) findViewById(R.id.notifications_list_item_time);
        }

        void setNotification(Notification notification) {
            String actorName = notification.getParam(Notification.ParamsConsts.ACTOR_NAME);
            mAvatar.loadAvatar(notification.getParam(Notification.ParamsConsts.ACTOR_AVATAR), actorName, false,
                    ImageSpecs.AVATAR);
            mText.setText(notification.getText());
            mTime.setText(notification.getTime() != null ? notification.getTime().toShortPrettyTime() : null);
            setBackgroundColor(AndroidUtils.getColor(notification.isRead()
                    ? R.color.notifications_list_item_read : R.color.notifications_list_item_unread));
        }
    }
}
