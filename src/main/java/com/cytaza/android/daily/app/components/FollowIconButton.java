/*
 * Icon-only follow button for users and channels that delegates click handling and follow results
 * to a FollowButtonBase. setEntity decides visibility, then draws the state through setButtons.
 * setButtons caches the last follow, unfollow and type values to skip redundant redraws. Followed
 * entities get a full background and a check icon; unfollowed ones get a hollow background, a
 * theme-colored filter and a plus icon. An optional callback runs after every click.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public final class FollowIconButton extends ImageButton implements View.OnClickListener, FollowButtonBase.FollowButton {
    private Followable mEntity;
    private Callback mStateChangedCallback;
    private FollowButtonBase mDelegate;
    /**
     * All three mLast fields start null, so the first setButtons call always draws.
     */
    private Boolean mLastFollowing;
    private Boolean mLastCanUnfollow;
    private EntityType mLastEntityType;

    public FollowIconButton(Context context) {
        this(context, null);
    }

    public FollowIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FollowIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setBackgroundResource(R.drawable.selector_button_hollow_margin);
        setPadding(AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3);
        setOnClickListener(this);
        mDelegate = new FollowButtonBase(this);
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mDelegate.setGlobalSource(globalSource);
    }

    public void setCallback(Callback callback) {
        mStateChangedCallback = callback;
    }

    public void setEntity(Followable entity) {
        // Defaults to allowing the button to be shown for users.
        setEntity(entity, true);
    }

    public void setEntity(Followable entity, boolean canShowUserButton) {
        mEntity = entity;
        mDelegate.setEntity(entity);
        // Uses | rather than ||, so every operand is evaluated. Only a community place (NChannel)
        // hides the button for contents it can't get.
        if (!canShowUserButton
                | entity.isFollowing() == null
                | (entity.getType().isUser() && CommonModuleImpl.getInstance().getIdentity().isMe(entity.getId()))
                | (entity.getType().isChannel() && entity instanceof NChannel && !((NChannel) entity).canGetContents())
                ) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // For example, a followed channel that can't be unfollowed gets the full background in
            // its disabled variant.
            setButtons(mEntity.isFollowingBool(), mEntity.getNotificationsBool(), mEntity.canUnfollowBool());
        }
    }

    @Override
    public void onClick(View view) {
        mDelegate.followClick(getContext());
        // The callback fires as soon as followClick returns; it does not wait for a follow result.
        if (mStateChangedCallback != null)
            mStateChangedCallback.callback();
    }

    @Override
    public void setButtons(boolean isFollowing, boolean hasNotifications, boolean allowUnfollow) {
        // Example: after drawing following=true and allowUnfollow=true for a user, a second call
        // with the same values and type returns here. A call that changes only hasNotifications
        // also returns, since that flag isn't drawn.
        if (mLastFollowing != null &&
                mLastFollowing == isFollowing &&
                mLastCanUnfollow != null &&
                mLastCanUnfollow == allowUnfollow &&
                mLastEntityType == mEntity.getType()) {
            // already set this state, no need to do it again
            return;
        }

        mLastFollowing = isFollowing;
        mLastCanUnfollow = allowUnfollow;
        mLastEntityType = mEntity.getType();

        if (isFollowing) {
            setId(R.id.about_follow_button_following);
            clearColorFilter();
            // Padding is set again after each background change, because a new background drawable
            // can replace the view's padding with its own.
            setBackgroundResource(allowUnfollow ? R.drawable.selector_button_full_margin : R.drawable.selector_button_full_margin_disabled);
            setPadding(AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3);
            setImageResource(mEntity.getType().isUser() ? R.drawable.user_check : R.drawable.chnl_check);
        } else {
            setId(R.id.about_follow_button_notFollowing);
            // The filter tints the plus icon in the theme color. clearColorFilter in the following
            // branch removes it again.
            setColorFilter(AndroidUtils.getColor(R.color.theme_primary), PorterDuff.Mode.SRC_ATOP);
            setBackgroundResource(R.drawable.selector_button_hollow_margin);
            setPadding(AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3, AndroidUtils.marginX3);
            setImageResource(mEntity.getType().isUser() ? R.drawable.user_plus : R.drawable.chnl_plus);
        }
    }
}
