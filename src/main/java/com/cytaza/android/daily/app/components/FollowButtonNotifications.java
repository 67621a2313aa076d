/*
 * Image button that toggles notifications for an already-followed entity. setEntity shows or hides
 * it from the entity's follow and notification flags. A click flips the notification setting,
 * updates the icon and toast at once, then posts a FollowEntityEvent carrying the new setting. The
 * button is shown only when the API reports no support for multiple follows and the entity is not
 * the signed-in identity. The module service is looked up lazily and, like the toast, can be
 * replaced through package-private setters.
 */
package com.cytaza.android.daily.app.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class FollowButtonNotifications extends ImageButton implements android.view.View.OnClickListener {

    private Followable mEntity;
    private GlobalSource mGlobalSource;
    private final Context mContext;
    private DailyCommonModuleServiceImpl mDailyCommonModuleService;
    private Toast mToast;

    public FollowButtonNotifications(Context context) {
        this(context, null);
    }

    public FollowButtonNotifications(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ShowToast")
    public FollowButtonNotifications(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        setOnClickListener(this);
        setClickable(true);
        // One toast is built up front with empty text. onClick only changes its text and shows it,
        // so repeated taps reuse the same instance.
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    public void setEntity(Followable entity) {
        mEntity = entity;

        //this version handles where only one follow per followable is available. so only shows if following.
        setButton(mEntity.isFollowingBool(), mEntity.getNotificationsBool());
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    @Override
    public void onClick(View view) {
        // The new setting is the opposite of the entity's stored notifications value. The entity
        // itself is not changed here.
        boolean notifications = !CommonUtils.getBool(mEntity.getNotifications());
        // The button is updated before any reply arrives. It passes true for following because
        // this button is only shown for followed entities.
        setButton(true, notifications);
        mToast.setText(getNotificationsText(notifications));
        mToast.show();

        getDailyCommonModuleService().getEventBus().postEvent(new FollowEntityEvent(mEntity, null, false, notifications, mGlobalSource));
    }

    private void setButton(boolean isFollowing, boolean hasNotifications) {
        // Example: following with a single-follow API gives VISIBLE; not following, or multiple
        // follows supported, gives GONE.
        setVisibility(isFollowing && !isSupportMultipleFollows() ? View.VISIBLE : View.GONE);
        // This check runs after the first visibility call and overrides it, so the signed-in
        // identity's own entity always stays hidden.
        if (getDailyCommonModuleService().getIdentity().isMe(mEntity.getId())) {
            setVisibility(View.GONE);
        }
        // Uses the same condition as the visibility, so the icon is only swapped when the button
        // can be shown.
        if (isFollowing && !isSupportMultipleFollows()) {
            if (hasNotifications) {
                setImageResource(R.drawable.ic_notifications_black_24px_copy);
            } else {
                setImageResource(R.drawable.ic_notifications_none_black_24px_copy);
            }
        }
    }

    public boolean isSupportMultipleFollows() {
        return getDailyCommonModuleService().getApiHandler().supportMultipleFollows();
    }

    private String getNotificationsText(boolean hasNotifications) {
        // Chooses among four strings by the new notification state and by user or channel type,
        // then formats the result with the entity name.
        return String.format(AndroidUtils.getString(hasNotifications ? mEntity.getType().isUser() ? R.string.daily_following_notifications_onUser : R.string.daily_following_notifications_onChannel : mEntity.getType().isUser() ? R.string.daily_following_notifications_offUser : R.string.daily_following_notifications_offChannel, mContext), mEntity.getName());
    }

    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        // Resolved on first use, unless a service was already injected through
        // setDailyCommonModuleService.
        if (mDailyCommonModuleService == null)
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();

        return mDailyCommonModuleService;
    }

    void setDailyCommonModuleService(DailyCommonModuleServiceImpl dailyCommonModuleService) {
        mDailyCommonModuleService = dailyCommonModuleService;
    }

    void setToast(Toast toast) {
        mToast = toast;
    }
}
