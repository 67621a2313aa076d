/*
 * Helpers for showing remote images in a WebView and in TextView spans. WebView requests for image
 * URLs are rewritten by the API handler, given the WebView image spec unless they are GIFs, opened
 * with the request interceptor applied and returned as the response body. getImageSpan returns a
 * sized placeholder drawable at once and swaps in the bitmap when the image handler's load
 * finishes, reporting progress through an ImageLoadListener.
 */
package com.cytaza.android.daily.app.components.news.adapters;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.BaseRequestInterceptor;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewClientImageHandler {

    private static final Logger log = LoggerManager.getLogger(WebViewClientImageHandler.class);

    /**
     * Callbacks for getImageSpan: saveReference gets the load target before loading starts,
     * unsaveReference after it succeeds or fails, and onImageLoadFailed on a null bitmap or a
     * failed load.
     */
    public interface ImageLoadListener {

        void unsaveReference(Target t);

        void saveReference(Target t);

        void onImageLoadFailed();

    }

    /**
     * Overload that receives the URL as a string; both overloads go through
     * shouldInterceptImageRequest.
     */
    public static WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        final Uri uri = Uri.parse(url);
        return shouldInterceptImageRequest(uri);
    }

    /**
     * Overload for API 21 and later, which hands over a WebResourceRequest instead of a string.
     */
    @TargetApi(value = 21)
    public static WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        final Uri url = request.getUrl();
        return shouldInterceptImageRequest(url);
    }

    /**
     * Returning null lets the WebView load the URL itself; that happens for non-image URLs, an
     * empty rewritten URL or an IOException.
     */
    private static WebResourceResponse shouldInterceptImageRequest(final Uri uri) {
        if (DailyUriUtils.isImageUrl(uri)) {

            try {
                final BaseRequestInterceptor interceptor =
                        DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor();

                String manipulatedUrl = DailyCommonModuleServiceImpl.getInstance().getApiHandler().manipulateImageUrl(uri);
                if (!TextUtils.isEmpty(manipulatedUrl)) {
                    // GIF paths keep the rewritten URL without the WebView image spec.
                    if (!uri.getPath().endsWith(".gif")) {
                        manipulatedUrl = ImageSpecs.WEBVIEW_IMAGE.applySpec(manipulatedUrl);
                    }
                    URL url = new URL(manipulatedUrl);
                    URLConnection connection = url.openConnection();
                    // The interceptor gets the connection before getInputStream connects, since
                    // URLConnection request properties can only be set before connecting.
                    interceptor.intercept(connection);
                    return new WebResourceResponse("image/*", null, connection.getInputStream());
                }
            } catch (IOException e) {
                log.error("shouldInterceptImageRequest: %s", e, uri);
            }
        }

        return null;
    }

    /**
     * Returns the drawable straight away, before the image arrives, so the caller can place it in
     * a span; width and height fix its bounds for both the placeholder and the loaded bitmap.
     */
    public static Drawable getImageSpan(final TextView textView, final String url, final int width, final int height,
            final ImageLoadListener listener) {

        final LevelListDrawable drawable = new LevelListDrawable();
        final Drawable placeholder = textView.getResources().getDrawable(R.drawable.image_skeletone);
        // Level 0 shows the skeleton only if it fits: with a 40x40 placeholder, a 200x100 span
        // shows it while a 30x100 span stays blank.
        drawable.addLevel(0, 0, width >= placeholder.getIntrinsicWidth() && height >= placeholder.getIntrinsicHeight() ? placeholder : null);
        drawable.setBounds(0, 0, width, height);

        String finalUrl = DailyCommonModuleServiceImpl.getInstance().getApiHandler().manipulateImageUrl(Uri.parse(url));
        // The URL is rewritten by the API handler and then given a width-based spec before
        // loading.
        finalUrl = ImageSpecs.customSpec(width, -1).applySpec(finalUrl);
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> glideAnimation) {
                // A null bitmap is reported as a failure.
                if (bitmap == null) {
                    listener.onImageLoadFailed();
                } else {
                    BitmapDrawable d = new BitmapDrawable(textView.getResources(), bitmap);
                    // Level 1 holds the bitmap, and setLevel switches the drawable from the
                    // placeholder to the image.
                    drawable.addLevel(1, 1, d);
                    drawable.setBounds(0, 0, width, height);
                    drawable.setLevel(1);
                    // re-setting the text forces the span to redraw with the loaded image
                    CharSequence t = textView.getText();
                    textView.setText(t);
                }
                // The target is released on both outcomes, as in onLoadFailed below.
                listener.unsaveReference(this);
            }

            @Override
            public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                listener.onImageLoadFailed();
                listener.unsaveReference(this);
            }

        };
        // Registered before the load starts, so saveReference always comes before unsaveReference,
        // even if the load finishes at once.
        listener.saveReference(target);
        DailyCommonModuleServiceImpl.getInstance()
                .getImageHandler().loadBitmap(finalUrl).centerCrop().into(target);
        return drawable;
    }
}
