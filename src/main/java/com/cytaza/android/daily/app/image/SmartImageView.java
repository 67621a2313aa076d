/*
 * Extends the cached image view to frame each loaded bitmap around detected faces and to draw its
 * own placeholder, failure mark and bottom shadow. When a bitmap arrives, onImageLoadSuccess looks
 * up a focus rectangle in a static LRU cache keyed by view size and URL. On a miss it runs the
 * Google Play services Vision face detector on an AsyncTask and computes the rectangle with
 * ImageUtils. It caches and applies the result only if the URL is still the last one requested.
 * setBitmapWithFocus maps that rectangle onto the view with an image matrix, or center-crops when
 * it is empty, and fades the bitmap in.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;

import java.util.ArrayList;
import java.util.List;

public class SmartImageView extends CacheImageView {

    /**
     * Shared by all instances and holds up to 50 entries, since LruCache counts entries when
     * sizeOf is not overridden. Empty rectangles are cached too, so an image without faces is not
     * scanned again at the same view size.
     */
    private static LruCache<String, RectF> facesDetections = new LruCache<>(50);
    /**
     * Created once in onDraw and shared by all instances. Its text size comes from the height of
     * the first view that drew a placeholder.
     */
    private static Paint mTextPaint;

    /**
     * Pixel height of the translucent band drawn at the bottom of the view; 0 or less draws none.
     */
    private int mBottomShadowHeight;
    private static Paint mShadowPaint;

    private final Logger log = LoggerManager.getLogger(SmartImageView.class);

    public int getBottomShadowHeight() {
        return mBottomShadowHeight;
    }

    public void setBottomShadowHeight(int bottomShadowHeight) {
        this.mBottomShadowHeight = bottomShadowHeight;
    }

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * loadState is still LOADING here, and on a cache miss the bitmap appears only after detection
     * finishes.
     */
    protected void onImageLoadSuccess(Bitmap response, String imageUrl) {

        // Search for face detections, if any exists don't need to re lookup,
        // as the cropping area will still be right.
        final RectF faceBounds = facesDetections.get(getFaceRectKey(imageUrl));
        if (faceBounds == null) {
            loadFacesRect(response, imageUrl);
        } else {
            setBitmapWithFocus(response, faceBounds);
        }
    }

    /**
     * The size is part of the key because the focus rectangle depends on the view's aspect ratio.
     * Example: a 300x200 view showing url u uses "300_200_u".
     */
    private String getFaceRectKey(String url) {
        return getMeasuredWidth() + "_" + getMeasuredHeight() + "_" + url;
    }

    private void loadFacesRect(Bitmap response, final String imageUrl) {

        final Bitmap bitmap = response;

        // Read now on the main thread, so the background work uses these copies.
        final int targetHeight = getMeasuredHeight();
        final int targetWidth = getMeasuredWidth();

        final FaceDetector faceDetector = new FaceDetector.Builder(getContext())
                .setTrackingEnabled(false)
                .setMode(1)
                .build();

        AsyncTask<Void, Void, RectF> asyncTask = new AsyncTask<Void, Void, RectF>() {
            @Override
            protected RectF doInBackground(Void... voids) {

                // Stays empty when the detector is not operational or finds no faces, which later
                // means a center crop.
                RectF bestContentRect = new RectF();

                try {
                    if (faceDetector.isOperational()) {

                        // Detect faces
                        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                        SparseArray<Face> faces = faceDetector.detect(frame);

                        List<RectF> detectionsArray = new ArrayList<>();
                        if (faces != null && faces.size() > 0) {

                            // Store in array
                            for (int i = 0; i < faces.size(); i++) {
                                Face thisFace = faces.valueAt(i);
                                detectionsArray.add(new RectF(thisFace.getPosition().x, thisFace.getPosition().y,
                                        thisFace.getPosition().x + thisFace.getWidth(),
                                        thisFace.getPosition().y + thisFace.getHeight()));
                            }

                            //scale it by target resolution to find the content to focus it later by the focexRect result
                            int resultWidth = bitmap.getWidth() * targetHeight / targetWidth;
                            // The crop with the view's aspect ratio is first taken at full bitmap
                            // width: resultHeight holds its width and resultWidth its height.
                            // Example: a 1000x800 bitmap in a 400x200 view gives a crop 1000 wide
                            // and 500 high.
                            int resultHeight = bitmap.getWidth();

                            // If that height exceeds the bitmap, the crop is taken at full height
                            // instead. Example: a 1000x400 bitmap in a 400x200 view first gives
                            // 500, which is above 400, so the crop becomes 800 wide by 400 high.
                            // Integer division truncates.
                            if (resultWidth > bitmap.getHeight()) {
                                resultWidth = bitmap.getHeight();
                                resultHeight = bitmap.getHeight() * targetWidth / targetHeight;
                            }

                            // scale it according to target resolution
                            detectionsArray = ImageUtils.filterMaxRectsInside(detectionsArray, resultHeight, resultWidth);
                            //find initial center
                            PointF startPoint = ImageUtils.centerMass(detectionsArray);

                            bestContentRect = ImageUtils.calcBestContentRect(startPoint, resultHeight, resultWidth, bitmap);
                        }
                    }
                } catch (Throwable t) {
                    // Any failure, including a zero target size reaching a division, returns the
                    // empty rectangle, and setBitmapWithFocus then center-crops.
                    log.error("failed to calc image center mass", t);
                } finally {
                    // Free up detector, we won't use it anymore.
                    faceDetector.release();
                }

                return bestContentRect;
            }

            @Override
            protected void onPostExecute(RectF bestContentRect) {
                // Runs on the main thread. A result for a URL the view has since moved on from is
                // dropped and not cached.
                if (TextUtils.equals(imageUrl, getLastRequestedUrl())) {
                    // Let's keep a cache of the faces found in this particular url
                    facesDetections.put(getFaceRectKey(imageUrl), bestContentRect);

                    setBitmapWithFocus(bitmap, bestContentRect);
                }
            }
        };

        //starting async task for finding center mass
        asyncTask.execute();
    }

    private void setBitmapWithFocus(Bitmap response, RectF faceBounds) {
        // An empty rectangle means no face framing, so the whole image is center-cropped.
        if (faceBounds.isEmpty()) {
            setScaleType(ScaleType.CENTER_CROP);
        } else {
            setScaleType(ScaleType.MATRIX);
            //apply matrix to position the content.
            final Matrix showFacesMatrix = getImageMatrix();
            // Scales the focus rectangle uniformly to fit inside the view bounds and centers it,
            // so that region fills as much of the view as the aspect ratio allows.
            showFacesMatrix.setRectToRect(faceBounds, new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(showFacesMatrix);
        }

        // Fades from transparent to the bitmap over the platform short animation time.
        // CacheImageView.setImageDrawable also starts its alpha fade when animation is on.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getResources(), response)});
        setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(getResources().getInteger(android.R.integer.config_shortAnimTime));

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Enforces the suggested minimum height while keeping the measured width.
        if (getMeasuredHeight() < getSuggestedMinimumHeight()) {
            setMeasuredDimension(getMeasuredWidth(), getSuggestedMinimumHeight());
        }
    }

    static private Drawable mPattern;

    @Override
    public void onDraw(Canvas canvas) {

        // Only an empty view gets the placeholder. The pattern drawable and text paint are created
        // once and shared by all instances.
        if (getDrawable() == null) {

            if (mPattern == null) {
                mPattern = getResources().getDrawable(R.drawable.pattern_repeat);
                mTextPaint = new Paint();
                mTextPaint.setColor(Color.LTGRAY);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTextSize(getMeasuredHeight());
            }

            LoadState loadState = getLoadState();
            // not show pattern when image loaded for background glitch.
            if (loadState != LoadState.LOADED) {
                //fill background
                SmartImageView.mRect.set(canvas.getClipBounds());
                // mRect is a static scratch rectangle shared by all instances, which works because
                // drawing happens only on the main thread.
                mPattern.setBounds(mRect);
                mPattern.draw(canvas);
            }

            if (loadState == LoadState.FAILED) {
                float xPos = (canvas.getWidth() / 2);
                // Centers the text vertically, using the fact that ascent is negative. Example:
                // with height 100, ascent -80 and descent 20, the baseline lands at 80 and the
                // glyph spans 0 to 100.
                float yPos = (canvas.getHeight() - (mTextPaint.ascent() + mTextPaint.descent())) / 2;
                canvas.drawText("!", xPos, yPos, mTextPaint);
            }
        }

        super.onDraw(canvas);

        // Drawn after the image so the band darkens its bottom edge. Alpha 120 of 255 lets the
        // image show through.
        if (mBottomShadowHeight > 0) {
            if (mShadowPaint == null) {
                mShadowPaint = new Paint();
                mShadowPaint.setColor(Color.argb(120, 0, 0, 0));
                mShadowPaint.setStyle(Paint.Style.FILL);
            }

            canvas.drawRect(0, getHeight() - mBottomShadowHeight, getWidth(), getHeight(), mShadowPaint);
        }
    }

    private static final Rect mRect = new Rect();

    public void setAspectRatio(double aspectRatio) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Sets the width to the full display width and the height to that width times the ratio.
        // Example: 1080 wide with ratio 0.5 gives 540 high. The view must already have layout
        // params.
        layoutParams.width = AndroidUtils.getDisplaySize().x;
        layoutParams.height = (int) (layoutParams.width * aspectRatio);
    }

    @Override
    protected boolean shouldResizeAndCenterCropImage() {
        // SmartImageView will run face detection, so it needs full picture.
        return false;
    }
}
