/*
 * Fills a channel header from an NChannel and lets a long description be expanded and collapsed.
 * setData binds the avatar, name, counters, badge and follow button, and clears
 * mShowMoreInitialized. After that, the next onDescriptionLoaded call (made by
 * DescriptionLoadedListener on a global layout pass) measures the description once and, for more
 * than three lines, clamps it to three and shows the toggle. onToggleShowMore (made by
 * ShowMoreClickListener) then animates maxLines between 3 and the measured count. The toggle's own
 * label holds the expanded or collapsed state.
 */
package com.cytaza.android.daily.app.components.about.channel;

import android.animation.ObjectAnimator;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.CounterWithTextWrapper;
import com.cytaza.android.daily.app.components.FollowButtonText;
import com.cytaza.android.daily.app.image.BlurredImageView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * Channel details, the header of channel view.
 */
public class ChannelDetailsView extends LinearLayout {

    private DailyAvatarImageView mAvatar;
    private BlurredImageView mBlurBackground;
    private NChannel mChannel;
    private TextView mDescription;
    /**
     * Full line count of the description, measured on the first layout pass after setData; used as
     * the expanded height and to scale the animation time.
     */
    private int mDescriptionNumberOfLines;
    private FollowButtonText mFollowButton;
    private CounterWithTextWrapper mFollowersCount;
    private RobotoTextView mName;
    private CounterWithTextWrapper mOwnersCount;
    private CounterWithTextWrapper mPostsCount;
    private TextView mPrivateGroup;
    private RobotoTextView mShowMore;
    /**
     * Set by the first onDescriptionLoaded call after setData and cleared again by setData, so
     * each new description is measured once.
     */
    private boolean mShowMoreInitialized;

    /**
     * Picks the target from the label shown and swaps the label before animating. For an 8-line
     * description, expanding animates maxLines from 3 to 8 over (8 - 3) * 40 = 200 ms, and
     * collapsing takes the same 200 ms back to 3.
     */
    final void onToggleShowMore() {

        int toLineCount;

        // The label is the only record of state: "show more" means collapsed, anything else means
        // expanded.
        if (mShowMore.getText().toString().equals(getResources().getString(R.string.show_more))) {
            mShowMore.setText(R.string.show_less);
            toLineCount = mDescriptionNumberOfLines;
        } else {
            mShowMore.setText(R.string.show_more);
            toLineCount = 3;
        }

        // Animates the TextView's "maxLines" property through its setMaxLines setter, so lines
        // appear or disappear one step at a time.
        ObjectAnimator animator = ObjectAnimator.ofInt(mDescription, "maxLines", toLineCount);
        // Duration grows by 40 ms for each line hidden in the collapsed state.
        animator.setDuration((mDescriptionNumberOfLines - 3) * 40);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Runs once per setData call: later layout passes return at once, so the description is
     * measured only the first time. If no layout exists on that first pass, show-more stays hidden
     * until the next setData call, because the flag is already set.
     */
    final void onDescriptionLoaded() {

        if (mShowMoreInitialized) {
            return;
        }

        mShowMoreInitialized = true;

        final Layout layout = mDescription.getLayout();
        if (layout == null) {
            mShowMore.setVisibility(GONE);
            return;
        }

        mDescriptionNumberOfLines = layout.getLineCount();

        // Example: a 5-line description gets the "show more" label and is cut to 3 lines; a 3-line
        // one shows in full with no toggle.
        if (mDescriptionNumberOfLines > 3) {
            mShowMore.setText(R.string.show_more);
            mShowMore.setVisibility(VISIBLE);
            mDescription.setMaxLines(3);
        } else {
            mShowMore.setVisibility(GONE);
        }
    }

    /**
     * Binds every header part from the given channel and resets the show-more measurement so the
     * next layout pass re-measures the new text.
     */
    public void setData(NChannel channel) {
        mChannel = channel;
        // A channel without an avatar gets the generic group drawable instead of a loaded image.
        if (channel.getAvatar() == null) {
            mAvatar.setImageResource(R.drawable.ic_group_avatar);
        } else {
            mAvatar.loadAvatar(
                    channel.getAvatar(),
                    channel.getName(),
                    channel.isDisabled(),
                    ImageSpecs.AVATAR);
        }
        mName.setText(channel.getName());

        final boolean isDescriptionEmpty = TextUtils.isEmpty(channel.getDescription());
        final TextView mDescription = this.mDescription;
        final int visibility;
        // The description is hidden for blog channels, and when it is empty on a fully loaded
        // channel. A partial channel with no description stays visible and shows the loading
        // string set below.
        if (isDescriptionEmpty && !channel.isPartial() ||
                mChannel != null && mChannel.getType() == EntityType.N_CHANNEL_BLOG) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        mDescription.setVisibility(visibility);
        // Cleared before the new text is set, so the layout pass that text triggers is the one
        // that gets measured.
        mShowMoreInitialized = false;
        this.mDescription.setText(isDescriptionEmpty ? AndroidUtils.loadingString : channel.getDescription());
        mPostsCount.setData(channel.getPostsCount(), null);
        mFollowersCount.setData(channel.getFollowersCount(), null);

        // The owners counter is shown and filled only when the channel allows fetching owners.
        if (mChannel != null && !mChannel.canGetOwners()) {
            mOwnersCount.setVisibility(View.GONE);
        } else {
            mOwnersCount.setVisibility(View.VISIBLE);
            mOwnersCount.setData(channel.getOwnersCount(), null);
        }

        // Private or restricted channels show a badge with the group type's short name.
        if (mChannel != null && mChannel.isPrivateOrRestricted()) {
            mPrivateGroup.setVisibility(View.VISIBLE);
            mPrivateGroup.setText(mChannel.getGroupType().mShortFriendlyName);
        } else {
            mPrivateGroup.setVisibility(View.GONE);
        }

        // Posts and followers counters are hidden when a private or restricted channel denies
        // access to its contents.
        if (mChannel != null && mChannel.isPrivateOrRestricted() && !mChannel.canGetContents()) {
            mPostsCount.setVisibility(View.GONE);
            mFollowersCount.setVisibility(View.GONE);
        } else {
            mPostsCount.setVisibility(View.VISIBLE);
            mFollowersCount.setVisibility(View.VISIBLE);
        }

        mFollowButton.setEntity(mChannel);

        mBlurBackground.loadImage(mChannel.getAvatar(), ImageSpecs.AVATAR_LARGE);

        // The follow button area and its separator are hidden together when a private or
        // restricted channel cannot be followed.
        if (mChannel != null && mChannel.isPrivateOrRestricted() && !mChannel.canFollow()) {
            findViewById(R.id.follow_button_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.follow_button_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_separator).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the listener to the three counters instead of registering it on this layout, so taps
     * on other parts of the header do not reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mPostsCount.setOnClickListener(l);
        mFollowersCount.setOnClickListener(l);
        mOwnersCount.setOnClickListener(l);;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected ChannelDetailsView() {
        super(null);
    }

}
