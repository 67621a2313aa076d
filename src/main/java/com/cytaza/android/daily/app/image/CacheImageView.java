/*
 * Displays a remote image that the app's Glide-based image handler fetches as a bitmap, with
 * optional rounded corners and a fade-in whenever a drawable is set. loadImage waits until the
 * view has a measured width and skips a source equal to the last one started. It then clears the
 * current image, builds the Glide request and hands it to a fresh DailyBitmapTarget after aborting
 * the previous one. That target reports back through onImageLoadSuccess or onImageLoadFail, which
 * subclasses override. It also updates loadState, which subclasses read through getLoadState.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class CacheImageView extends AppCompatImageView {

    /**
     * Moves from UNSET to LOADING in loadImage, then to LOADED or FAILED when the current target
     * reports. An empty or repeated source leaves it unchanged.
     */
    private LoadState loadState = LoadState.UNSET;
    /**
     * Source of the last load started, before the ImageSpec is applied. It is used to skip
     * repeated loads, is passed to onImageLoadSuccess and is cleared by setImageResource.
     */
    private String mUrl;
    private boolean mIsAnimated = true;
    /**
     * Latest source handed to loadImage. A deferred load reads it again when it runs, so only the
     * newest request is fetched.
     */
    private String mCurrentSource;
    private float bitmapCornerRadius;
    private boolean mIsFitCenter = true;

    public CacheImageView(Context context) {
        super(context);
        init();
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        if (attrs != null) {

            // Values are read by index 0, 1 and 2 of the styleable. The defaults are no corner
            // radius, animated and fit center.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CachedImageView, 0, 0);

            // attribute order: corner radius, animated, fit center
            float cornersRadius = a.getDimension(0, 0);
            mIsAnimated = a.getBoolean(1, true);
            mIsFitCenter = a.getBoolean(2, true);
            a.recycle();
            // A zero radius leaves rounding off, since loadImage and onImageLoadSuccess only round
            // when the radius is above zero.
            if (cornersRadius != 0) {
                setBitmapCornerRadius(cornersRadius);
            }
        }
    }

    private Animation fadeInAnimation;

    private void init() {
        // Fades alpha from 0 to 1 over 200 ms, and fillAfter keeps the view opaque once it ends.
        // This one instance is reused by every fade.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setFillAfter(true);
    }

    public void setAnimated(boolean animated) {
        this.mIsAnimated = animated;
    }

    protected enum LoadState {
        UNSET,
        LOADING,
        LOADED,
        FAILED;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    /**
     * @return url of the image for which the last load was requested.
     */
    protected @Nullable
    String getLastRequestedUrl() {
        return mUrl;
    }

    /**
     * Notified only after a bitmap has been shown, never on failure.
     */
    public interface ImageLoadCallback {
        void onSuccess();
    }

    private ImageLoadCallback mImageLoadCallback;

    /**
     * The callback stays set, so later calls of the two-argument overload notify it as well.
     */
    public void loadImage(String sourceLink, ImageSpec imageSpec, ImageLoadCallback imageLoadCallback) {
        mImageLoadCallback = imageLoadCallback;
        loadImage(sourceLink, imageSpec);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Skipped in the layout editor preview. fadeInDrawable ignores null, so clearing the image
        // does not animate.
        if (!isInEditMode() && mIsAnimated) {
            fadeInDrawable(drawable);
        }

    }

    private void fadeInDrawable(Drawable mCachedDrawable) {

        if (mCachedDrawable == null) {
            return;
        }

        startAnimation(fadeInAnimation);

    }

    public void loadImage(String sourceLink, ImageSpec imageSpec) {

        mCurrentSource = sourceLink;

        // The override size and subclass framing need the measured size. The posted retry re-reads
        // mCurrentSource, so if another load was requested meanwhile only the newest is fetched.
        // It keeps reposting while the width stays 0.
        if (!TextUtils.isEmpty(mCurrentSource) && getMeasuredWidth() == 0) {
            // if image is being loaded, but width is 0, wait to load the image, unless image source is empty.
            post(() -> loadImage(mCurrentSource, imageSpec));
            return;
        }

        // A source equal to the last started one, or both empty, leaves the current image and
        // request untouched.
        if (TextUtils.equals(sourceLink, mUrl)) {
            return;
        }

        mUrl = sourceLink;

        //clear the previous image
        setImageBitmap(null);

        // An empty source ends here with a blank view and no request made.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        loadState = LoadState.LOADING;

        // The spec rewrites only the fetched link. mUrl keeps the plain source, so deduplication
        // and onImageLoadSuccess both use it.
        if (imageSpec != null) {
            sourceLink = imageSpec.applySpec(mUrl);
        }

        //Glide bitmap request
        BitmapTypeRequest<GlideUrl> bitmap = DailyCommonModuleServiceImpl.getInstance().getImageHandler().loadBitmap(sourceLink);

        // Subclasses return false to receive the uncropped bitmap.
        if (shouldResizeAndCenterCropImage()) {
            bitmap.centerCrop();
        }
        if (mIsFitCenter) {
            bitmap.fitCenter();
        }
        // Rounded images are requested at the view's measured size, so the radius is applied to a
        // bitmap of that size.
        if (bitmapCornerRadius > 0) {
            bitmap.override(getMeasuredWidth(), getMeasuredHeight());
        }

        // Aborting marks the old target, so its late result cannot overwrite the newer request's
        // image or state.
        if (loadImageTarget != null) {
            loadImageTarget.abort();
        }

        loadImageTarget = new DailyBitmapTarget(sourceLink);
        bitmap.into(loadImageTarget);

    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Forgetting mUrl lets a later loadImage with the same source run again. Aborting stops a
        // pending bitmap from replacing this resource.
        mUrl = null;
        if (loadImageTarget != null) {
            loadImageTarget.abort();
        }
    }

    /**
     * Called when the current target succeeds; subclasses replace it. loadState is still LOADING
     * here and becomes LOADED right after this returns.
     */
    protected void onImageLoadSuccess(Bitmap response, String imageUrl) {

        if (bitmapCornerRadius > 0) {
            final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), response);
            roundedBitmapDrawable.setCornerRadius(bitmapCornerRadius);

            setImageDrawable(roundedBitmapDrawable);
        } else {
            setImageBitmap(response);
        }
    }

    protected void onImageLoadFail() {

    }

    private DailyBitmapTarget loadImageTarget;

    public void setBitmapCornerRadius(float bitmapCornerRadius) {
        this.bitmapCornerRadius = bitmapCornerRadius;
    }

    protected boolean shouldResizeAndCenterCropImage() {
        return true;
    }

    /**
     * One target per request. Its results reach the view only while it has not been aborted.
     */
    private class DailyBitmapTarget extends SimpleTarget<Bitmap> {

        private boolean isAborted = false;

        public DailyBitmapTarget(String sourceLink) {

        }

        public void abort() {
            isAborted = true;
        }

        @Override
        public void onResourceReady(final Bitmap response, GlideAnimation<? super Bitmap> glideAnimation) {
            if (!isAborted) {
                // Passes mUrl, the source without the spec applied.
                onImageLoadSuccess(response, mUrl);
                loadState = LoadState.LOADED;

                if (mImageLoadCallback != null) {
                    mImageLoadCallback.onSuccess();
                }
            }

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            if (!isAborted) {
                onImageLoadFail();
                loadState = LoadState.FAILED;
            }
        }
    }

}
