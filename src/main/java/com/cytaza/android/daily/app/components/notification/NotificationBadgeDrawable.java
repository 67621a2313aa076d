/*
 * Draws the toolbar notifications icon with an unread-count badge over it. updateNumber turns a
 * count into label text and invalidates the drawable. draw paints the icon over the full bounds
 * and then, if the label is not empty, paints a filled circle at the top right with the label
 * centred in it. The intrinsic size comes from the icon. Alpha reaches the icon and both paints,
 * while a colour filter reaches only the icon.
 */
package com.cytaza.android.daily.app.components.notification;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.R;

/**
 * The toolbar's notifications icon with the unread count drawn in a badge at its top right. A
 * count of 0 or less shows the plain icon.
 */
public final class NotificationBadgeDrawable extends Drawable {

    private final Drawable mIcon;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    /**
     * Label text, where empty means no badge is drawn.
     */
    private String mCount = "";

    public NotificationBadgeDrawable() {
        // mutate gives this drawable its own state, so later alpha and filter changes do not
        // affect other users of the same icon resource.
        mIcon = ContextCompat.getDrawable(AppApplication.application(), R.drawable.ic_toolbar_notifications).mutate();
        mBadgePaint.setColor(AndroidUtils.getColor(R.color.notification_badge_background));
        mTextPaint.setColor(AndroidUtils.getColor(R.color.white));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateNumber(int number) {
        // Some mappings: 0 or -3 give "", 7 gives "7", 99 gives "99", and 100 gives "99+".
        mCount = number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : "";
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mIcon.setBounds(bounds);
        mIcon.draw(canvas);

        if (mCount.isEmpty()) {
            return;
        }
        // The badge is a circle of a third of the icon's width, sitting in the top right corner.
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        // Centring the circle one radius in from the right and top edges makes it touch both
        // edges. For bounds (0,0,48,48) the radius is 16 and the centre is (32,16).
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // The three-character "99+" gets smaller text so it fits. With radius 16 that gives 14.4
        // px for "99+" and 19.2 px for one or two digits.
        mTextPaint.setTextSize(radius * (mCount.length() > 2 ? 0.9f : 1.2f));
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextBounds);
        // drawText places the baseline at y, so adding half the measured text height centres the
        // glyphs vertically on the circle. Align.CENTER already centres them horizontally on
        // centerX.
        canvas.drawText(mCount, centerX, centerY + mTextBounds.height() / 2f, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mIcon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mIcon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mIcon.setAlpha(alpha);
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The badge and its text keep their own colours under a filter.
        mIcon.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
