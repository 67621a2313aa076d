/*
 * Grid card for one channel: it shows an NChannel's avatar and name, and a click posts an
 * open-channel-profile event with the stored source. setSize makes the avatar a square as wide as
 * the given size minus the card's horizontal margins. It then measures again so the card's height
 * matches the new avatar.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;

public class ChannelCardView extends LinearLayout implements View.OnClickListener {
    private NChannel mChannel;
    /**
     * Default source used until setData supplies one.
     */
    private GlobalSource mGlobalSource = GlobalSource.GENERAL_BROWSE;
    private DailyAvatarImageView mChannelAvatar;
    private RobotoTextView mChannelName;

    public ChannelCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.place_card_grid_item, this);
        mChannelAvatar = (DailyAvatarImageView) findViewById(R.id.card_channel_avatar);
        mChannelName = (RobotoTextView) findViewById(R.id.card_channel_name);
        setOnClickListener(this);
    }

    public void setData(NChannel channel, GlobalSource globalSource) {
        mChannel = channel;
        mGlobalSource = globalSource;
        // Uses the large avatar spec.
        mChannelAvatar.loadAvatar(mChannel.getAvatar(), mChannel.getName(), mChannel.isDisabled(), ImageSpecs.AVATAR_LARGE);
        mChannelName.setText(mChannel.getName());
    }

    /**
     * The card must already have LinearLayout.LayoutParams, meaning it has been added to a
     * LinearLayout parent, or the cast fails. Example: size 300 with margins of 8 and 8 gives a
     * 284 by 284 avatar.
     */
    public void setSize(int size) {
        LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        size -= imageViewLayoutParams.leftMargin + imageViewLayoutParams.rightMargin;
        mChannelAvatar.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        // Measures again with the previous measured width and height, then writes the resulting
        // height into the layout params so the next layout pass uses it.
        measure(getMeasuredWidthAndState(), getMeasuredHeightAndState());
        getLayoutParams().height = getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mChannel.getId(), mGlobalSource));
    }
}
