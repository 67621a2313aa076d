package com.cytaza.android.common.recycle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;

/**
 * Draws a line drawable across the list above every row but the first, in a gap as high as the
 * drawable.
 */
public class LineDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mLine;
    private final int mLineHeight;

    public LineDecoration(int drawableRes) {
        mLine = AndroidUtils.getDrawable(drawableRes);
        // A drawable without a size (e.g. a plain colour) is drawn one pixel high.
        mLineHeight = Math.max(1, mLine.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mLineHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                mLine.setBounds(left, bottom - mLineHeight, right, bottom);
                mLine.draw(canvas);
            }
        }
    }
}
