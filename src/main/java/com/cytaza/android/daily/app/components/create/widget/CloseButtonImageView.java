/*
 * Stacks two ImageViews in a FrameLayout: a full-width image whose height follows its aspect
 * ratio, and a padded remove icon. The icon is added after the image, so it draws on top at the
 * top-start corner. Callers set the image through one of three setters and attach the icon's click
 * handler separately; the view itself never removes anything.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

/**
 * A custom view that shows an image with a small remove button on top of it
 */
public class CloseButtonImageView extends FrameLayout {

    /**
     * Only setImageUri writes this, so after setImageDrawable or setImageBitmap it still holds the
     * earlier URI, or null.
     */
    private String mImageUri;
    private ImageView mBackgroundImage;
    private ImageView mRemoveBtn;

    public CloseButtonImageView(Context context) {
        super(context);
        init();
    }

    public CloseButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBackgroundImage = new ImageView(getContext());
        mBackgroundImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Lets the view's WRAP_CONTENT height follow the image's aspect ratio at full width.
        mBackgroundImage.setAdjustViewBounds(true);
        addView(mBackgroundImage);

        // Setup remove button icon
        mRemoveBtn = new ImageView(getContext());
        mRemoveBtn.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRemoveBtn.setPadding(AndroidUtils.marginX4, AndroidUtils.marginX4, AndroidUtils.marginX4, AndroidUtils.marginX4);
        mRemoveBtn.setImageResource(R.drawable.ic_remove);
        addView(mRemoveBtn);
    }

    /**
     * The listener receives the icon view as its clicked view, not this container.
     */
    public void setCloseButtonCallback(OnClickListener listener) {
        mRemoveBtn.setOnClickListener(listener);
    }

    public void setImageDrawable(Drawable drawable) {
        mBackgroundImage.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBackgroundImage.setImageBitmap(bitmap);
    }

    public Drawable getDrawable() {
        return mBackgroundImage.getDrawable();
    }

    public void setImageUri(String imageUri) {
        mImageUri = imageUri;
        mBackgroundImage.setImageURI(Uri.parse(imageUri));
    }

    public String getImageUri() {
        return mImageUri;
    }
}
