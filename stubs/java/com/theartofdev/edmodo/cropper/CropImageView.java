// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (an image cropping library that is not
// served in a version that fits the support library), written from the members this project calls.
// It is an ImageView that holds the bitmap, rotates it, draws a fixed crop window centered on the
// image and crops that window to the requested size.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private Bitmap mBitmap;
    private int mGuidelines;
    private boolean mFixedAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private CropShape mCropShape = CropShape.RECTANGLE;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mShadePaint.setColor(0x88000000);
    }

    /**
     * 0 draws no guidelines, any other value draws lines at the thirds of the crop window.
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Aspect ratio must be positive");
        }
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    /**
     * Loads the image. Throws a RuntimeException when it cannot be read.
     */
    public void setImageUri(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            throw new IllegalStateException("Cannot read image " + uri, e);
        }
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode image " + uri);
        }
        setBitmap(bitmap);
    }

    /**
     * Rotates the image clockwise by the degrees.
     */
    public void rotateImage(int degrees) {
        if (mBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
        }
    }

    /**
     * The crop window's part of the image, scaled down to fit inside the requested size (it is
     * never scaled up). Null when there is no image.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (mBitmap == null) {
            return null;
        }
        Rect crop = getCropRect();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
        float scale = Math.min(1f, Math.min(reqWidth / (float) crop.width(), reqHeight / (float) crop.height()));
        if (scale < 1f) {
            int width = Math.max(1, Math.round(crop.width() * scale));
            int height = Math.max(1, Math.round(crop.height() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
            if (scaled != cropped) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        return cropped;
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * The crop window in image pixels: the largest centered window with the aspect ratio when it is
     * fixed, otherwise the whole image.
     */
    private Rect getCropRect() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (!mFixedAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = width;
        int cropHeight = Math.round(width * mAspectRatioY / (float) mAspectRatioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * mAspectRatioX / (float) mAspectRatioY);
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // Maps the crop window from image pixels to view coordinates.
        RectF window = new RectF(getCropRect());
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCropShape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
        } else {
            outside.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(outside, mShadePaint);

        if (mCropShape == CropShape.OVAL) {
            canvas.drawOval(window, mBorderPaint);
        } else {
            canvas.drawRect(window, mBorderPaint);
        }
        if (mGuidelines != 0) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, mBorderPaint);
                canvas.drawLine(window.left, y, window.right, y, mBorderPaint);
            }
        }
    }
}
