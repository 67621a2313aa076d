/*
 * Text state button that shows follow status and delegates clicks and result handling to a
 * FollowButtonBase. setEntity hides it for the signed-in identity and shows a loading state while
 * any needed flag is still null. Otherwise it sets the pressed and unpressed looks, then applies
 * the current state through setButtons. Clicks reach the delegate only while a network connection
 * is available.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.widget.StateButton;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class FollowButtonText extends StateButton implements View.OnClickListener, FollowButtonBase.FollowButton {
    private Followable mEntity;
    /**
     * Created in the constructor with this view as its callback target, so follow results come
     * back through setButtons.
     */
    private FollowButtonBase mDelegate;

    public FollowButtonText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        mDelegate = new FollowButtonBase(this);
    }

    public FollowButtonText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButtonText(Context context) {
        this(context, null);
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mDelegate.setGlobalSource(globalSource);
    }

    public boolean isSupportMultipleFollows() {
        return DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportMultipleFollows();
    }

    public void setEntity(Followable entity) {
        mEntity = entity;
        mDelegate.setEntity(entity);
        if (CommonModuleImpl.getInstance().getIdentity().isMe(entity.getId()))
            setVisibility(View.GONE);
        else {
            setVisibility(View.VISIBLE);

            // Non-channels count as not owned. For a channel, a null isOwner keeps the button in
            // the loading state.
            Boolean ownerChannel = mEntity.getType().isChannel() ? ((Channel) mEntity).isOwner() : Boolean.FALSE;
            // Notifications must be known only when the API lacks multiple-follow support. With
            // that support, a null notifications value does not block loading.
            if (entity.isFollowing() == null || (!isSupportMultipleFollows() && entity.getNotifications() == null) || ownerChannel == null) {
                setLoading(R.string.global_loading, R.color.white, R.drawable.selector_button_hollow_no_corners);
            } else {
                // For the pressed state, an owned channel shows the owner label, white text and a
                // disabled full drawable instead of the hollow one.
                setPressed(ownerChannel ? R.string.daily_following_owner : R.string.daily_following_true, ownerChannel ? R.color.white : R.color.theme_primary, ownerChannel ? R.drawable.selector_button_full_disabled_no_corners : R.drawable.selector_button_hollow_no_corners, 0);
                setUnPressed(R.string.daily_following_false, R.color.white, R.drawable.selector_button_full_no_corners, R.drawable.ic_add_white);
                setButtons(mEntity.isFollowingBool(), mEntity.getNotificationsBool(), mEntity.canUnfollowBool());
            }
        }
    }

    @Override
    public void setButtons(boolean isFollowing, boolean hasNotifications, boolean allowUnfollow) {
        // Only the follow flag is used here; the other two flags are ignored. The view id switches
        // with it between following and notFollowing.
        setId(isFollowing ? R.id.about_follow_button_following : R.id.about_follow_button_notFollowing);
        setState(isFollowing);
    }

    @Override
    public void onClick(View view) {
        if (AndroidUtils.checkNetworkAvailable(getContext()))
            mDelegate.followClick(getContext());
    }
}
