/*
 * Page indicator for a pager whose adapter may repeat its pages without end. When the adapter is
 * an InfinitePagerAdapter, count and position come from the adapter's real pages, so there is one
 * dot per real page. Any other adapter gets the base indicator's behaviour. When scrolling past
 * the last real page, the fill wraps round to the first dot.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cytaza.android.daily.app.components.CirclePageIndicator;

public class InfiniteCirclePageIndicator extends CirclePageIndicator {
    public InfiniteCirclePageIndicator(Context context) {
        super(context);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getRealCount() {
        // A null adapter fails the instanceof test, so the base count is used.
        if (getViewPager().getAdapter() instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) getViewPager().getAdapter()).getRealCount();
        }
        return super.getRealCount();
    }

    @Override
    protected int getRealPosition(int position) {
        if (getViewPager().getAdapter() instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) getViewPager().getAdapter()).getRealPosition(position);
        }
        return super.getRealPosition(position);
    }

    /**
     * E.g. with 4 real pages, on page 3 at offset 0.25, dot 3 is drawn with radius 0.75r and dot 0
     * with 0.25r, both at offset 0 so neither slides. On any other page one dot is drawn, sliding
     * by the offset.
     */
    @Override
    protected void drawFilledCircle(Canvas canvas, int realPosition, float cx, float r, float dpiRation, float paddingLeft, float positionOffset) {
        // On the last page the indicator shrinks on the last circle and grows on the first one
        if (realPosition >= getRealCount() - 1) {
            super.drawFilledCircle(canvas, getRealCount() - 1, cx, r * (1 - positionOffset), dpiRation, paddingLeft, 0f);
            super.drawFilledCircle(canvas, 0, cx, r * positionOffset, dpiRation, paddingLeft, 0f);
        } else {
            super.drawFilledCircle(canvas, realPosition, cx, r, dpiRation, paddingLeft, positionOffset);
        }
    }
}
