package com.cytaza.android.common.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.cytaza.android.common.network.AuthorizationRequestInterceptor;

import java.io.File;

/**
 * {@link ImageHandler} on Glide. Each remote URL carries the request interceptor's headers for that
 * URL (User-Agent, and Authorization for the app's own hosts).
 */
public class GlideImageHandler implements ImageHandler {

    private final Context mContext;
    private final AuthorizationRequestInterceptor mRequestInterceptor;

    public GlideImageHandler(Context context, AuthorizationRequestInterceptor requestInterceptor) {
        mContext = context.getApplicationContext();
        mRequestInterceptor = requestInterceptor;
    }

    private RequestManager glide() {
        return Glide.with(mContext);
    }

    /**
     * An empty URL gives a null model, which Glide reports as a failed load.
     */
    private GlideUrl toGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        for (Pair<String, String> header : mRequestInterceptor.getRequestHeaders(url)) {
            // setHeader replaces Glide's default User-Agent instead of appending to it.
            headers.setHeader(header.first, header.second);
        }
        return new GlideUrl(url, headers.build());
    }

    @Override
    public BitmapTypeRequest<GlideUrl> loadBitmap(String url) {
        return glide().load(toGlideUrl(url)).asBitmap();
    }

    @Override
    public GifTypeRequest<GlideUrl> loadGif(String url) {
        return glide().load(toGlideUrl(url)).asGif();
    }

    @Override
    public DrawableTypeRequest<Uri> load(Uri uri) {
        return glide().load(uri);
    }

    /**
     * Null when there is no URL, as there is nothing to fetch.
     */
    @Override
    public FutureTarget<File> downloadOnly(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return glide().load(toGlideUrl(url)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
