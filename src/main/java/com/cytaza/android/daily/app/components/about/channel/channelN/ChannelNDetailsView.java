/*
 * Custom LinearLayout that inflates the channel header: banner, avatar, title, type label, follow
 * button and an externally-accessible label. The activity calls setData to fill it from an
 * NChannel, then setBanner and setTextColor from the channel's header settings. setData sets the
 * visibility of each optional part on every call, so the view can be refilled for another channel.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowSmallButtonText;
import com.cytaza.android.daily.app.components.news.widget.mention.PlaceUtils;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.SmartImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ChannelNDetailsView extends LinearLayout {

    private DailyAvatarImageView mAvatar;
    private FollowSmallButtonText mFollow;
    private TextView mTitle;
    private RobotoTextView mGroupType;
    /**
     * Channel last passed to setData; the avatar click listener reads its parent id at click time,
     * not when the listener is set.
     */
    private NChannel mChannel;
    private TextView IsExternallyAccessible;
    private SmartImageView mBanner;

    public ChannelNDetailsView(Context context) {
        this(context, null);
    }

    public ChannelNDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and a zero style here, so every path inflates
     * through init.
     */
    public ChannelNDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates into this layout itself, so the child lookups below search the inflated
        // content.
        inflate(getContext(), R.layout.about_channel_n_details_view, this);
        setOrientation(VERTICAL);
        mBanner = (SmartImageView) findViewById(R.id.about_channel_n_banner);
        mAvatar = (DailyAvatarImageView) findViewById(R.id.about_channel_n_details_avatar);
        mFollow = (FollowSmallButtonText) findViewById(R.id.about_channel_n_follow);
        mTitle = (TextView) findViewById(R.id.about_channel_n_title);
        mGroupType = (RobotoTextView) findViewById(R.id.about_channel_n_details_type);
        IsExternallyAccessible = (TextView) findViewById(R.id.about_channel_n_is_external_tv);
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public void setData(final NChannel channel) {
        mChannel = channel;
        // A channel without an avatar gets the default group image; otherwise the avatar is loaded
        // with the name and disabled state. The floating badge icon depends only on the type.
        if (channel.getAvatar() == null) {
            mAvatar.setImageResource(R.drawable.ic_group_avatar);
        } else {
            mAvatar.loadAvatar(channel.getAvatar(), channel.getName(), channel.isDisabled(), ImageSpecs.AVATAR);
        }
        if (mChannel.getType() != null) {
            mAvatar.setFloatingImage(PlaceUtils.getLargeIcon(mChannel.getType()));
        }

        // Only channels owned by a user open that user's profile on avatar tap; for others the
        // listener is cleared so a previous channel's handler does not linger.
        if (mChannel.getParentType() != null && mChannel.getParentType().isUser()) {
            mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyCommonModuleServiceImpl.getInstance().getEventBus()
                        .postEvent(new OpenUserProfileEvent(mChannel.getParentId(), GlobalSource.PLACE_DETAILS));
                }
            });
        } else {
            mAvatar.setOnClickListener(null);
        }

        // Groups with a known group type show its short name and keep their lock icon only when
        // private or restricted; projects, spaces and blogs show fixed text with no icon; any
        // other type hides the label.
        mGroupType.setVisibility(View.VISIBLE);
        if (EntityType.N_CHANNEL_GROUP == channel.getType() && channel.getGroupType() != null) {
            mGroupType.setText(channel.getGroupType().mShortFriendlyName);
            if (!mChannel.isPrivateOrRestricted()) {
                mGroupType.setCompoundDrawables(null, null, null, null);
            }
        } else if (EntityType.N_CHANNEL_PROJECT == channel.getType()) {
            mGroupType.setText(AndroidUtils.getString(R.string.explore_tab_places_project_info));
            mGroupType.setCompoundDrawables(null, null, null, null);
        } else if (EntityType.N_CHANNEL_SPACE == channel.getType()) {
            mGroupType.setText(AndroidUtils.getString(R.string.explore_tab_places_space_info));
            mGroupType.setCompoundDrawables(null, null, null, null);
        } else if (EntityType.N_CHANNEL_BLOG == channel.getType()) {
            mGroupType.setText(R.string.explore_tab_places_blog_info);
            mGroupType.setCompoundDrawables(null, null, null, null);
        } else {
            mGroupType.setVisibility(View.GONE);
        }

        // The follow button is shown and bound only when the channel allows following.
        if (mChannel.canFollow()) {
            mFollow.setVisibility(View.VISIBLE);
            mFollow.setEntity(mChannel);
            mFollow.setGlobalSource(GlobalSource.PLACE_DETAILS);
        } else {
            mFollow.setVisibility(View.GONE);
        }

        // A null name leaves the previous title in place.
        if (channel.getName() != null) {
            mTitle.setText(channel.getName());
        }

        if (channel.isExternallyAccessible()) {
            IsExternallyAccessible.setVisibility(View.VISIBLE);
        } else {
            IsExternallyAccessible.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or blank URL makes the banner invisible rather than gone, so it keeps its layout
     * space.
     */
    public void setBanner(String imageUrl) {
        if (!StringUtils.isEmptyOrWhitespace(imageUrl)) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.loadImage(imageUrl, ImageSpecs.COVER_PHOTO_FULL);
        } else {
            mBanner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tints a lock icon with the given color and puts it left of the type label; setBounds is
     * needed because setCompoundDrawables uses the drawable's own bounds. This replaces whatever
     * icon setData left on the label.
     */
    public void setTextColor(int color) {
        mTitle.setTextColor(color);
        mGroupType.setTextColor(color);

        Drawable lock = AndroidUtils.getDrawable(R.drawable.ic_lock_colored);
        lock.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        lock.setBounds(0, 0, lock.getIntrinsicWidth(), lock.getIntrinsicHeight());
        mGroupType.setCompoundDrawables(lock, null, null, null);
    }
}
