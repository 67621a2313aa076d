/*
 * Chooses AvatarImageView's default avatar by shape: square avatars get the group avatar drawable,
 * while rounded ones pass 0 to setDefaultAvatar.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.util.AttributeSet;

import com.cytaza.android.daily.R;

/**
 * Subclassing AvatarImageView to setDefaultAvatar to Group icon for non rounded usage.
 */
public class DailyAvatarImageView extends AvatarImageView {
    public DailyAvatarImageView(Context context, boolean sharp) {
        super(context, sharp);
    }

    public DailyAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRounded(boolean roundedAvatar) {
        super.setRounded(roundedAvatar);
        // The superclass call runs first, so the default chosen here is applied after the shape
        // has changed.
        if (!roundedAvatar) {
            setDefaultAvatar(R.drawable.ic_group_avatar);
        } else {
            setDefaultAvatar(0);
        }
    }
}
