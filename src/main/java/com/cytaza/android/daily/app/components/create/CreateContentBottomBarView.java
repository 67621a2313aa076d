/*
 * Builds a bottom bar with a camera icon on the left and a send icon on the right. A camera tap
 * posts a photo-source selection event on the global event bus. A send tap runs the callback set
 * by the owning screen. Children are measured and positioned inside onMeasure, so the bar's height
 * follows the send icon.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.CreatePostOpenPhotoSourceSelectEvent;

public final class CreateContentBottomBarView extends ViewGroup implements View.OnClickListener {

    private ImageView           mSendButton;
    /**
     * Stays null until setPostCallback is called; until then, send taps are ignored rather than
     * failing.
     */
    private Callback            mPostCallback;
    private ImageView           mCameraButton;

    public CreateContentBottomBarView(Context context) {
        this(context, null);
    }

    public CreateContentBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateContentBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void setPostCallback(Callback postCallback){
        mPostCallback = postCallback;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), so a camera icon hidden by
     * hideCameraIcon can be shown again.
     */
    void setCameraVisibility(int visibility) {
        mCameraButton.setVisibility(visibility);
    }

    void enableSend(boolean enable){
        mSendButton.setEnabled(enable);
    }

    /**
     * Dispatches by comparing view identity against the two fields, so any other view registered
     * with this listener does nothing.
     */
    @Override public void onClick(View v) {
        if (v == mCameraButton) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenPhotoSourceSelectEvent());
        } else if (v == mSendButton){
            if (mPostCallback != null){
                mPostCallback.callback();
            }
        }
    }

    /**
     * Creates both icons as fixed squares of avatarSizeSmall and makes this view their click
     * listener; the camera is added first.
     */
    private void init(Context context) {
        setId(R.id.create_post_bottomBar);

        int iconPadding = AndroidUtils.marginX2;
        int iconSize = AndroidUtils.avatarSizeSmall;

        mCameraButton = new ImageView(context);
        mCameraButton.setId(R.id.create_post_cameraButton);
        mCameraButton.setLayoutParams(new LayoutParams(iconSize, iconSize));
        mCameraButton.setBackgroundResource(R.drawable.selector_view);
        mCameraButton.setOnClickListener(this);
        // Only the camera icon gets inner padding, so its glyph draws smaller than the send glyph
        // inside the same square.
        mCameraButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        mCameraButton.setImageResource(R.drawable.ic_camera_black_24dp);
        addView(mCameraButton);

        mSendButton = new ImageView(context);
        mSendButton.setId(R.id.create_post_sendButton);
        mSendButton.setLayoutParams(new LayoutParams(iconSize, iconSize));
        mSendButton.setBackgroundResource(R.drawable.selector_view);
        mSendButton.setOnClickListener(this);
        mSendButton.setImageResource(R.drawable.ic_content_send);
        addView(mSendButton);
    }


    public void hideCameraIcon(){
        mCameraButton.setVisibility(GONE);
    }

    /**
     * Any change to child positions must go through onMeasure; a layout pass on its own does not
     * move the children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure sets this view's size from the specs, which gives getMeasuredWidth a
        // value for right-aligning the send icon below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int margin = AndroidUtils.marginX2;

        // Each child is measured from its fixed square LayoutParams against the parent specs, so
        // both normally get the same measured size.
        measureChild(mCameraButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSendButton, widthMeasureSpec, heightMeasureSpec);

        // children are positioned here; onLayout is intentionally empty
        LayoutUtils.layout(mCameraButton, 0, (mSendButton.getMeasuredHeight() - mCameraButton.getMeasuredHeight()) / 2);
        // Right-aligns the send icon at the top; with a measured width of 1080 and a 96-pixel
        // icon, its left edge is 984.
        LayoutUtils.layout(mSendButton, getMeasuredWidth() - mSendButton.getMeasuredWidth(), 0);

        // The height is the send icon's bottom edge, which equals its measured height because it
        // sits at top 0; the camera icon is centred against it and does not affect the height.
        setMeasuredDimension(getMeasuredWidth(), mSendButton.getBottom());
    }

}
