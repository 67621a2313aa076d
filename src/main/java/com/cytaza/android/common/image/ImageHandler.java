package com.cytaza.android.common.image;

import android.net.Uri;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

/**
 * Starts image loads; remote URLs are requested with the headers the server needs.
 */
public interface ImageHandler {

    BitmapTypeRequest<GlideUrl> loadBitmap(String url);

    GifTypeRequest<GlideUrl> loadGif(String url);

    DrawableTypeRequest<Uri> load(Uri uri);

    /**
     * Fetches the image into the disk cache without showing it.
     */
    FutureTarget<File> downloadOnly(String url);
}
