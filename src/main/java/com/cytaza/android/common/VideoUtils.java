package com.cytaza.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Video helpers: picking a video from the gallery or recording one with a camera app, and the
 * app's video cache.
 */
public final class VideoUtils {

    private static final String VIDEOS_CACHE_FOLDER = "videos";

    private VideoUtils() {
    }

    private static File getVideosCacheFolder() {
        File folder = new File(ImageUtils.getCacheRoot(), VIDEOS_CACHE_FOLDER);
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        return folder;
    }

    /**
     * A new file URI in the video cache for a camera app to record into.
     */
    public static Uri getCaptureVideoOutputUri() {
        return Uri.fromFile(new File(getVideosCacheFolder(), "capture_" + System.currentTimeMillis() + ".mp4"));
    }

    /**
     * An intent letting the user pick a video from the gallery or record one into the given file
     * URI (from {@link #getCaptureVideoOutputUri()}).
     */
    public static Intent getPickVideoChooserIntent(Context context, Uri outputUri) {
        Uri shareableUri = ImageUtils.getShareableUri(context, new File(outputUri.getPath()));

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("video/*");
        Intent chooser = Intent.createChooser(galleryIntent, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                ImageUtils.getCameraIntents(context, MediaStore.ACTION_VIDEO_CAPTURE, shareableUri).toArray(new Intent[0]));
        return chooser;
    }

    /**
     * True when a pick result came from the camera, which returns no URI of its own or the output
     * URI it was given.
     */
    public static boolean isCamera(Intent data) {
        if (data == null || data.getData() == null) {
            return true;
        }
        return MediaStore.ACTION_VIDEO_CAPTURE.equals(data.getAction()) || ImageUtils.isOwnCaptureUri(data.getData());
    }

    /**
     * Deletes recorded videos from the cache.
     */
    public static void cleanCachedVideo() {
        ImageUtils.deleteContents(new File(ImageUtils.getCacheRoot(), VIDEOS_CACHE_FOLDER));
    }
}
