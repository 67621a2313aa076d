/*
 * Displays one row of an idea's voters list: the voter's round avatar, the voter's name, and a
 * thumb icon for the direction of the vote. Tapping the row opens the voter's profile. init
 * inflates the row and builds the two tinted icons once. setData then fills the row for one
 * IdeaVote and can be called again when the row is reused.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;

public class IdeaVoteItemView extends LinearLayout {

    @Bind(R.id.avatar) public DailyAvatarImageView mAvatar;
    @Bind(R.id.name) public TextView mName;
    @Bind(R.id.icon) public ImageView mIcon;

    /**
     * Filled by ButterKnife.bind in init, before the icons are tinted with them.
     */
    @BindColor(R.color.idea_vote_up) public int mVoteupColor;
    @BindColor(R.color.text_grey) public int mVotedownColor;

    /**
     * Each row owns its own tinted icons, built once in init and swapped in by setData.
     */
    private Drawable mUpvoteIcon;
    private Drawable mDownvoteIcon;

    public IdeaVoteItemView(Context context) {
        this(context, null);
    }

    public IdeaVoteItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdeaVoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.idea_vote_list_item, this);
        // Must run before the color filters below, since it fills the two color fields they use.
        ButterKnife.bind(this);
        mAvatar.setRounded(true);

        mUpvoteIcon = AndroidUtils.getDrawable(R.drawable.ic_thumb_up_black_24dp);
        mUpvoteIcon.setColorFilter(mVoteupColor, PorterDuff.Mode.SRC_ATOP);
        mDownvoteIcon = AndroidUtils.getDrawable(R.drawable.ic_thumb_down_black_24dp);
        mDownvoteIcon.setColorFilter(mVotedownColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Expects a vote with a user. Each call replaces the click listener, so a reused row always
     * opens the profile of the voter it currently shows.
     */
    public void setData(final IdeaVote ideaVote) {
        mAvatar.loadAvatar(ideaVote.user.getAvatar(), ideaVote.user.getName(), ideaVote.user.isDisabled(), ImageSpecs.AVATAR);
        mName.setText(ideaVote.user.getName());

        if (ideaVote.promote) {
            mIcon.setImageDrawable(mUpvoteIcon);
        } else {
            mIcon.setImageDrawable(mDownvoteIcon);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(ideaVote.user.getId(), null));
            }
        });
    }
}
