package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap, scaled to the bounds less the margin, with only its bottom-right corner rounded.
 * That is the corner AvatarImageView puts its floating image over, and its background is cut the
 * same way.
 */
public class RoundedCornerDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final float mCornerRadius;
    private final int mMargin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mRect = new RectF();

    /**
     * @param cornerRadius radius of the bottom-right corner, in pixels
     * @param margin       inset of the image from each side of the bounds, in pixels
     */
    public RoundedCornerDrawable(Context context, Bitmap bitmap, int cornerRadius, int margin) {
        mBitmap = bitmap;
        mCornerRadius = cornerRadius;
        mMargin = margin;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
        mPaint.setFilterBitmap(true);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom - mMargin);
        mShaderMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mRect,
                Matrix.ScaleToFit.FILL);
        mShader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        // Square fills over the top-left, top-right and bottom-left corners leave only the
        // bottom-right one rounded.
        canvas.drawRect(mRect.left, mRect.top, mRect.left + mCornerRadius, mRect.top + mCornerRadius, mPaint);
        canvas.drawRect(mRect.right - mCornerRadius, mRect.top, mRect.right, mRect.top + mCornerRadius, mPaint);
        canvas.drawRect(mRect.left, mRect.bottom - mCornerRadius, mRect.left + mCornerRadius, mRect.bottom, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth() + 2 * mMargin;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight() + 2 * mMargin;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
