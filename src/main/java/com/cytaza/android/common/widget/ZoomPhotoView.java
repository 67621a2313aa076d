/*
 * A PhotoView that loads a remote image into itself, either as an animated GIF or as a bitmap.
 * loadImage waits until the view has a measured width, clears the current picture and applies the
 * ImageSpec to the URL. It then builds a request from the shared ImageHandler and sends it to an
 * ImageViewTarget bound to this view. That target shows the result, records the outcome in
 * mLoadImageState and reports to the caller's LoadingCallback.
 */
package com.cytaza.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.image.ImageHandler;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import uk.co.senab.photoview.PhotoView;

/**
 * The same as PhotoView, but handles loading images.
 */
public final class ZoomPhotoView extends PhotoView {

    private static final Logger log = LoggerManager.getLogger(ZoomPhotoView.class);

    public ZoomPhotoView(Context context) {
        super(context);
    }

    public ZoomPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ZoomPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * The state of the current image load.
     */
    private LoadState mLoadImageState;

    // the target the current image is loaded into
    private ImageViewTarget mLoadImageTarget;

    /**
     * The field starts as null rather than UNSET; loadImage sets LOADING and the targets set
     * LOADED or FAILED.
     */
    protected enum LoadState {

        UNSET,
        LOADING,
        LOADED,
        FAILED
    }

    /**
     * Starts an asynchronous load; the outcome comes only through loadingCallback, so the caller
     * should show progress and errors from those callbacks.
     */
    public void loadImage(final LoadingCallback loadingCallback, final String url, final ImageSpec spec, final boolean isGif) {
        // the view has not been measured yet, so retry once it has been laid out.
        if (getMeasuredWidth() == 0) {
            // Each retry checks the width again, so the load is reposted until layout gives the
            // view a nonzero width; the same arguments are captured for every attempt.
            post(new Runnable() {

                @Override
                public void run() {
                    loadImage(loadingCallback, url, spec, isGif);
                }
            });
            return;
        }

        // Clears the previous picture so it is not shown, zoomable, while the new one loads.
        setImageBitmap(null);
        mLoadImageState = LoadState.LOADING;

        // The transformed URL is both what gets requested and what the log lines report.
        final String transformedUrl = spec.applySpec(url);

        ImageHandler imageHandler = CommonModuleImpl.getInstance().getImageHandler();
        GenericRequestBuilder requestBuilder;

        if (isGif) {
            requestBuilder = imageHandler.loadGif(transformedUrl);
            // Each callback calls super first, so the view already shows the result or error
            // drawable before the state changes and the caller is notified.
            mLoadImageTarget = new GlideDrawableImageViewTarget(this) {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    log.info("GifLoaded! loadState: " + mLoadImageState + " url: " + transformedUrl);
                    // The state is logged before it is changed, so the log shows the state the
                    // load had while waiting.
                    mLoadImageState = LoadState.LOADED;
                    loadingCallback.onLoadSuccess();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    log.error("GifFailed! loadState: " + mLoadImageState + " url: " + transformedUrl, e);
                    mLoadImageState = LoadState.FAILED;
                    loadingCallback.onLoadFailed(AndroidUtils.getString(R.string.zoom_photo_view_error_loading_gif));
                }
            };

        } else {
                // Only bitmaps are fitted to the view bounds; the GIF path requests the resource
                // without fitCenter.
                requestBuilder = imageHandler.loadBitmap(transformedUrl).fitCenter();
            mLoadImageTarget = new BitmapImageViewTarget(this) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    super.onResourceReady(resource, animation);
                    log.info("BitmapLoaded! loadState: " + mLoadImageState + " url: " + transformedUrl);
                    mLoadImageState = LoadState.LOADED;
                    loadingCallback.onLoadSuccess();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    log.error("BitmapFailed! loadState: " + mLoadImageState + " url: " + transformedUrl, e);
                    mLoadImageState = LoadState.FAILED;
                    loadingCallback.onLoadFailed(AndroidUtils.getString(R.string.zoom_photo_view_error_loading_image));
                }
            };
        }

        // onLoading is sent before the request starts, so the caller sees it before the target can
        // report success or failure.
        loadingCallback.onLoading();
        requestBuilder.into(mLoadImageTarget);
    }

    /**
     * For each loadImage call that gets past the width check, onLoading comes first, then success,
     * or failure with a localized message from string resources.
     */
    public static abstract class LoadingCallback {

        public abstract void onLoading();

        public abstract void onLoadFailed(String errorMessage);

        public abstract void onLoadSuccess();
    }

}
