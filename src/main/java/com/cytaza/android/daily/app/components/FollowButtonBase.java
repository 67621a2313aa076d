/*
 * Shared follow logic that the follow button views delegate to. Each view passes itself in as a
 * FollowButton, sets the entity and global source, and forwards clicks to followClick. A click
 * either posts a FollowEntityEvent that flips the follow state, or shows a toast when the entity
 * can't be unfollowed. The constructor registers with the event bus, and onEventMainThread applies
 * matching results by calling back into the view and showing a confirmation toast.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.FollowEntityResultEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class FollowButtonBase implements AppContextEventSubscriber {
    /**
     * Both followClick and the result handler read this field, so a result that arrives after
     * setEntity is matched against the new entity.
     */
    protected Followable mEntity;
    private final FollowButton mFollowButton;
    private GlobalSource mGlobalSource;

    public FollowButtonBase(FollowButton followButton) {
        mFollowButton = followButton;
        // Registration is tied to whichever activity is current when the button is built, not to
        // the view's own context.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity(DailyContext.getContext().getCurrentActivity(), this);
    }

    public void setGlobalSource(GlobalSource globalSource) {
        this.mGlobalSource = globalSource;
    }

    public void setEntity(Followable entity) {
        mEntity = entity;
    }

    protected void followClick(Context context) {

        if (mEntity == null)
            return;

        // When unfollowing isn't allowed, no event is posted. The toast text is chosen by type: a
        // user, a channel this identity owns, or any other channel.
        if (mEntity.canUnfollow()) {
            // Inverts the current state, so a followed entity gets an unfollow request and an
            // unfollowed one gets a follow request.
            boolean toFollow = !mEntity.isFollowingBool();
            CommonModuleImpl.getInstance().getEventBus().postEvent(new FollowEntityEvent(mEntity, toFollow, mGlobalSource));
        } else {
            int messageId = mEntity.getType().isUser() ? R.string.daily_following_unfollowNotAllowed_user : (CommonUtils.getBool(((Channel) mEntity).isOwner())) ? R.string.daily_following_unfollowNotAllowed_channelOwner : R.string.daily_following_unfollowNotAllowed_channel;
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        }
    }

    private void followResult(boolean isFollowing) {
        // The view is refreshed from the new follow flag plus the entity's stored notification and
        // unfollow flags.
        mFollowButton.setButtons(isFollowing, mEntity.getNotificationsBool(), mEntity.canUnfollowBool());

        // Picks one of four strings from the type and the new state, then formats it with the
        // entity name. For example, a user who is now followed uses the followUser string.
        String toastMessage = String.format(AndroidUtils.getString(mEntity.getType().isUser() ? isFollowing ? R.string.daily_following_followUser : R.string.daily_following_unfollowUser : isFollowing ? R.string.daily_following_followChannel : R.string.daily_following_unfollowChannel), mEntity.getName());
        Toast.makeText(AppApplication.application(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only successful results for this button's entity id that carry a follow state are applied.
     * Buttons showing other entities ignore the event.
     */
    public void onEventMainThread(FollowEntityResultEvent event) {
        if (mEntity != null && event.getError() == null && event.isToFollow() != null && event.getEntity().getId().equals(mEntity.getId()))
            followResult(event.isToFollow());
    }

    public interface FollowButton {
        void setButtons(boolean isFollowing, boolean hasNotifications, boolean allowUnfollow);
    }
}
