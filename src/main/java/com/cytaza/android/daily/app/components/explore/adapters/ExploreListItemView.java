/*
 * Fills one list row from a Followable entity: the avatar, name, deactivated label, subtitle,
 * follower and post counts, and either a follow button or a lock icon. setData stores the entity
 * and the source. callback() uses them to redraw the same row, and onClick uses them to post an
 * open-profile event for a user or a channel on the event bus. setData must run before onClick or
 * callback, because both read mData.
 */
package com.cytaza.android.daily.app.components.explore.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowIconButton;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

@SuppressLint("ViewConstructor")
public final class ExploreListItemView extends RelativeLayout implements View.OnClickListener, Callback {
    private RobotoTextView mDeactivatedLable;
    private DailyAvatarImageView mAvatar;
    private RobotoTextView mName;
    private RobotoTextView mTitle;
    private RobotoTextView mFollowersCount;
    private RobotoTextView mPostsCount;
    private FollowIconButton mFollowButton;
    private GlobalSource mGlobalSource;

    /**
     * Entity from the last setData call; callback and onClick read it.
     */
    private Followable mData;

    protected ExploreListItemView() {
        super(null);
    }

    public void setData(Followable data, GlobalSource globalSource) {
        mData = data;
        mGlobalSource = globalSource;
        // Users get a rounded avatar and channels a non-rounded one.
        mAvatar.setRounded(mData.getType().isUser());
        // Only a channel with no avatar gets the fixed group drawable. A user with a null avatar
        // still goes through loadAvatar, which gets the name and disabled flag to draw from.
        if (mData.getAvatar() == null && mData.getType().isChannel()) {
            mAvatar.setImageResource(R.drawable.ic_group_avatar);
        } else {
            mAvatar.loadAvatar(mData.getAvatar(), mData.getName(), mData.isDisabled(), ImageSpecs.AVATAR);
        }
        mName.setText(mData.getName());
        mDeactivatedLable.setVisibility(mData.isDisabled() ? VISIBLE : GONE);
        // INVISIBLE rather than GONE, so an empty or whitespace-only subtitle still keeps its
        // space in the layout.
        mTitle.setVisibility(StringUtils.isEmptyOrWhitespace(mData.getSubName()) ? INVISIBLE : VISIBLE);
        mTitle.setText(mData.getSubName());

        // Zero or negative counts show a fixed string. Otherwise the plural resource picks its
        // form from the count and formats it in; for example, 12 selects the "other" form with 12
        // inserted.
        int followers = data.getFollowersCount();
        if (followers <= 0) {
            mFollowersCount.setText(getResources().getString(R.string.discover_listItem_zero_followers));
        } else {
            mFollowersCount.setText(getResources().getQuantityString(R.plurals.discover_listItem_followers, followers, followers));
        }

        // Three cases: exactly zero shows the "no posts" string, a positive count uses the plural
        // resource, and a negative count hides the view.
        int posts = data.getPostsCount();
        if (posts == 0) {
            mPostsCount.setText(getResources().getString(R.string.discover_listItem_no_posts));
        } else if (posts > 0) {
            mPostsCount.setText(getResources().getQuantityString(R.plurals.discover_listItem_posts, posts, posts));
        } else {
            mPostsCount.setVisibility(GONE);
        }

        // The follow button sets its own visibility from the entity. When it is shown, the name
        // gets no trailing icon. When it is hidden and the entity is a channel whose id is not the
        // current identity, a lock drawable is placed at the end of the name.
        mFollowButton.setEntity(data);
        if (mFollowButton.getVisibility() == VISIBLE) {
            mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (!CommonModuleImpl.getInstance().getIdentity().isMe(mData.getId()) && mData.getType().isChannel()) {
            mName.setCompoundDrawablesWithIntrinsicBounds(null, null, AndroidUtils.getDrawable(R.drawable.ic_lock), null);
        }
    }

    @Override
    public void callback() {
        setData(mData, mGlobalSource);
    }

    @Override
    public void onClick(View view) {
        // User entities open the user profile, and any other type opens the channel profile; both
        // events carry the stored source.
        if (mData.getType().isUser()) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getId(), mGlobalSource));
        } else {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mData.getId(), mGlobalSource));
        }
    }

}
