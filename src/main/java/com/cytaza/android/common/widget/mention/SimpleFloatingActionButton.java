/*
 * Draws a filled circle centred in the padded area of a FrameLayout. setColor gives the colour to
 * both paints. A touch down switches the shadow paint to the pressed colour, and up or cancel
 * restores it. setDrawShadow picks which paint onDraw uses.
 */
package com.cytaza.android.common.widget.mention;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public class SimpleFloatingActionButton extends FrameLayout{
    private static final Logger sLogger = LoggerManager.getLogger(SimpleFloatingActionButton.class);

    private int mColor;
    /**
     * Zero means no pressed colour is set; onTouchEvent then keeps mColor.
     */
    private int mColorPressed;
    private boolean mDrawShadow;

    /**
     * Used when the shadow is drawn; its colour changes on touch.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps mColor at all times, because only setColor changes it.
     */
    private Paint mPaintNoShadow = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        float width = getWidth() - (getPaddingLeft() + getPaddingRight());
        float height = getHeight() - (getPaddingTop() + getPaddingBottom());

        // The centre is offset by the left and top padding, e.g. width 100 with paddingLeft 8
        // gives x = 58.
        float x = width / 2 + getPaddingLeft(); // center circle
        float y = height / 2 + getPaddingTop();
        // The radius averages half the width and half the height: 100 by 60 gives (100 + 60) / 4 =
        // 40. That is more than half the shorter side (30), so a non-square circle reaches past
        // the padded area.
        float radius = (width + height) / 4;

        if (mDrawShadow) {
            // Only mPaint takes the pressed colour, so press feedback appears only when the shadow
            // is drawn. Without a pressed colour it keeps the normal one.
            canvas.drawCircle(x, y, radius, mPaint);
        } else {
            canvas.drawCircle(x, y, radius, mPaintNoShadow);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The colour changes only on these actions; moves leave it as it is.
            mPaint.setColor(mColorPressed != 0 ? mColorPressed : mColor);
            this.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPaint.setColor(mColor);
            this.invalidate();
        }

        // The super call still does FrameLayout's own handling and decides the return value.
        return super.onTouchEvent(event);
    }

    public void setDrawShadow(boolean drawShadow) {
        mDrawShadow = drawShadow;
        this.invalidate();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Resets both paints, so it also replaces a pressed colour shown at that moment.
     */
    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        mPaintNoShadow.setColor(mColor);
        this.invalidate();
    }

}
