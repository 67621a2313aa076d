/*
 * One row of a user list. On construction it inflates its layout into itself, binds the avatar and
 * name, and rounds the avatar. setData shows a user's avatar and name and makes the whole row post
 * an OpenUserProfileEvent for that user when tapped.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class EventUserListItemView extends LinearLayout {

    @Bind(R.id.avatar)
    public DailyAvatarImageView mAvatar;
    @Bind(R.id.name)
    public TextView mName;

    public EventUserListItemView(final Context context) {
        // The shorter constructors chain down to the three-argument one, so init runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public EventUserListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventUserListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.event_user_list_item, this);
        ButterKnife.bind(this);
        mAvatar.setRounded(true);
    }

    public void setData(final User user) {
        mAvatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);
        mName.setText(user.getName());

        // Each call replaces the previous listener, so a reused row opens the profile of the user
        // most recently set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(
                        new OpenUserProfileEvent(user.getId(), null));
            }
        });

    }
}
