/*
 * Holds shared image size specs that stay null until initialize is called with an adapter.
 * initialize builds them from dimension resources and the display size, and customSpec reuses the
 * same adapter for any other size.
 */
package com.cytaza.android.daily.common.image;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.image.ImageSpecAdapter;
import com.cytaza.android.daily.common.R;

public class ImageSpecs
{
    public static ImageSpec AVATAR;
    public static ImageSpec AVATAR_CHIP;
    public static ImageSpec AVATAR_LARGE;
    public static ImageSpec COVER_PHOTO_FULL;
    public static ImageSpec COVER_PHOTO_STREAM;
    private static ImageSpecAdapter mImageSpecAdapter;
    public static ImageSpec UNBOUNDED;
    public static ImageSpec WEBVIEW_IMAGE;
    
    /**
     * Uses the adapter stored by initialize, so a call made before initialize passes a null
     * adapter.
     */
    public static ImageSpec customSpec(final int width, final int height) {
        return new ImageSpec(width, height, ImageSpecs.mImageSpecAdapter);
    }
    
    /**
     * Replaces the adapter and every spec on each call; specs made by earlier customSpec calls
     * keep the adapter they were built with.
     */
    public static void initialize(final ImageSpecAdapter adapter) {
        ImageSpecs.mImageSpecAdapter = adapter;
        ImageSpecs.AVATAR = new ImageSpec(AndroidUtils.avatarSize, AndroidUtils.avatarSize, adapter);
        ImageSpecs.AVATAR_CHIP = new ImageSpec(AndroidUtils.getDimension(R.dimen.general_avatarSize_chip), AndroidUtils.getDimension(R.dimen.general_avatarSize_chip), adapter);
        ImageSpecs.AVATAR_LARGE = new ImageSpec(AndroidUtils.getDimension(R.dimen.general_avatarSize_large), AndroidUtils.getDimension(R.dimen.general_avatarSize_large), adapter);
        // Stream cover photos take the large avatar dimension as their width, with a 2.5:1 ratio:
        // a width of 200 gives a height of 80, and the cast drops any fraction.
        final int streamWidth = AndroidUtils.getDimension(R.dimen.general_avatarSize_large);
        ImageSpecs.COVER_PHOTO_STREAM = new ImageSpec(streamWidth, (int)(streamWidth / 2.5), adapter);
        final int displayWidth = AndroidUtils.getDisplaySize().x;
        // Full cover photos span the display width at 3:2, so a display 1080 wide gives a height
        // of 720.
        ImageSpecs.COVER_PHOTO_FULL = new ImageSpec(displayWidth, (int)(displayWidth / 1.5), adapter);
        ImageSpecs.WEBVIEW_IMAGE = new ImageSpec(AndroidUtils.getDisplaySize().x, -1, adapter);
        ImageSpecs.UNBOUNDED = new ImageSpec(-1, -1, adapter);
    }
}
