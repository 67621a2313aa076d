/*
 * Image view that shows a blurred, translucent copy of each loaded image. onImageLoadSuccess
 * starts a background task that blurs the bitmap and adjusts its transparency. The task then hands
 * the result to the parent class's success handler on the UI thread. If either step throws, the
 * error is logged and null is passed on instead.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.cytaza.android.common.image.BlurBuilder;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public class BlurredImageView extends CacheImageView {

    Logger log = LoggerManager.getLogger(BlurredImageView.class);

    public BlurredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onImageLoadSuccess(Bitmap newBitmap, final String url)
    {
        // blur and make translucent off the UI thread
        new AsyncTask<Bitmap, Void, Bitmap>()
        {
            @SuppressWarnings("TryFinallyCanBeTryWithResources")
            @Override
            protected Bitmap doInBackground(Bitmap... bitmaps) {
                Bitmap bitmap = null;
                try
                {
                    bitmap = BlurBuilder.fastblur(bitmaps[0], 10);
                    return BlurBuilder.makeTransparent(bitmap, 70);
                }
                catch (Throwable t)
                {
                    log.error("failed to blur image: " + t.toString());
                    return null;
                }

                finally
                {
                    // Runs after makeTransparent has returned or after either call has thrown,
                    // recycling the bitmap that fastblur produced.
                    if (bitmap != null)
                    {
                        bitmap.recycle();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Calls the parent implementation directly, bypassing this override so the result
                // is not blurred a second time.
                BlurredImageView.super.onImageLoadSuccess(bitmap, url);
            }
        }.execute(newBitmap);

    }
}
