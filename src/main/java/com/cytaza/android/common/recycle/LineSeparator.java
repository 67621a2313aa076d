package com.cytaza.android.common.recycle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;

/**
 * Draws a line drawable below the rows of a list, inset from the left and right, in a gap as high
 * as the drawable. The first row (a header) and the last row can be left without a line.
 */
public class LineSeparator extends RecyclerView.ItemDecoration {

    private final Drawable mLine;
    private final int mLineHeight;
    private final boolean mSkipFirst;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final boolean mDrawLast;

    /**
     * Draws a line below the last row too.
     */
    public LineSeparator(int drawableRes, boolean skipFirst, int paddingLeft, int paddingRight) {
        this(drawableRes, skipFirst, paddingLeft, paddingRight, true);
    }

    /**
     * @param drawableRes  the line drawable
     * @param skipFirst    true for no line below the first row, e.g. when it is a header
     * @param paddingLeft  inset of the line from the list's left edge, in pixels
     * @param paddingRight inset of the line from the list's right edge, in pixels
     * @param drawLast     false for no line below the last row
     */
    public LineSeparator(int drawableRes, boolean skipFirst, int paddingLeft, int paddingRight, boolean drawLast) {
        mLine = AndroidUtils.getDrawable(drawableRes);
        // A drawable without a size (e.g. a plain colour) is drawn one pixel high.
        mLineHeight = Math.max(1, mLine.getIntrinsicHeight());
        mSkipFirst = skipFirst;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mDrawLast = drawLast;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (mSkipFirst && position == 0)) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return mDrawLast || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLine(view, parent)) {
            outRect.bottom = mLineHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mLine.setBounds(left, top, right, top + mLineHeight);
                mLine.draw(canvas);
            }
        }
    }
}
