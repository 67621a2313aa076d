/*
 * Image view that keeps the width it is given and sets its height from the drawable's aspect
 * ratio; with no drawable it measures like its parent class.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AdjustableImageView extends CacheImageView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For a 300px width and a 200x100 drawable, the height is ceil(300 * 100 / 200) = 150.
        int height = (int)Math.ceil(width * (float)d.getIntrinsicHeight() / d.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
