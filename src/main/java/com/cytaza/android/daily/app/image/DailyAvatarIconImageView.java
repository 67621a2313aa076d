/*
 * Inflates a layout holding a DailyAvatarImageView and forwards avatar loading and display options
 * to it. It adds a click handler that opens the full-screen zoom screen for the same URL, name and
 * spec. addIcon overlays a borderless ImageButton whose bottom-right corner sits on this layout's
 * bottom-right corner. It waits for measurement first, because that position comes from measured
 * sizes.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.widget.ImageZoomActivity;
import com.cytaza.android.daily.R;

/**
 * Icon Image wraps a DailyAvatarImageView with an extra icon displayed on the bottom right corner
 */
public class DailyAvatarIconImageView extends RelativeLayout {

    private DailyAvatarImageView mDailyAvatarImageView;

    private ImageButton mImageButton;

    public DailyAvatarIconImageView(Context context) {
        super(context);
        init(context);
    }

    public DailyAvatarIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DailyAvatarIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.daily_icon_avatar_layout, this);
        // Requires the inflated layout to contain a DailyAvatarImageView with the id iv_avatar.
        mDailyAvatarImageView = (DailyAvatarImageView) findViewById(R.id.iv_avatar);
    }

    public void loadAvatar(final String avatarURL, final String name, final boolean sharp, final ImageSpec imageSpec) {
        mDailyAvatarImageView.loadAvatar(avatarURL, name, sharp, imageSpec);
        // Each call replaces the listener, so the zoom screen shows the avatar from the last
        // loadAvatar call.
        mDailyAvatarImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open fullscreen viewer
                ActivityUtils.startActivity(ImageZoomActivity.createIntentWithParams(name, avatarURL, imageSpec, false));
            }
        });
    }

    public void setRounded(boolean roundedAvatar) {
        mDailyAvatarImageView.setRounded(roundedAvatar);
    }

    public void setUseDefaultAvatarInsteadOfInitials(boolean useDefaultAvatarInsteadOfInitials) {
        mDailyAvatarImageView.setUseDefaultAvatarInsteadOfInitials(useDefaultAvatarInsteadOfInitials);
    }

    public void addIcon(@DrawableRes final int icon, final OnClickListener clickListener) {
        // Only one icon is kept: a new call removes the previous button before adding its own.
        if (mImageButton != null) {
            removeView(mImageButton);
        }
        // The margins come from the measured size, so an unmeasured layout retries on a later
        // pass. It keeps reposting until the height is non-zero.
        if (getMeasuredHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addIcon(icon, clickListener);
                }
            });
        } else {
            Bitmap b = BitmapFactory.decodeResource(getResources(), icon);

            mImageButton = new ImageButton(getContext());
            mImageButton.setImageBitmap(b);
            mImageButton.setBackgroundDrawable(null);
            mImageButton.setOnClickListener(clickListener);
            // The button takes the bitmap's pixel size, and the margins push it to the
            // bottom-right corner. Example: a 120x120 layout with a 36x36 icon gets left and top
            // margins of 84.
            LayoutParams params = new LayoutParams(b.getWidth(), b.getHeight());
            params.leftMargin = getMeasuredWidth() - b.getWidth();
            params.topMargin = getMeasuredHeight() - b.getHeight();
            addView(mImageButton, params);
        }
    }

}
