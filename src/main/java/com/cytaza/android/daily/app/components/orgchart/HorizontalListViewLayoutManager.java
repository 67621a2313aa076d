/*
 * Lays out a RecyclerView horizontally and positions an item so it starts at a fixed offset that
 * centres content of a given width within the parent.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class HorizontalListViewLayoutManager extends LinearLayoutManagerWithEnableDisableScroll {

    private final int mOffset;

    private final int mParentWidth;

    private final RecyclerView mRecyclerView;

    public HorizontalListViewLayoutManager(Context context, RecyclerView recyclerView, int parentWidth, int wrapContentWidth) {
        super(context, HORIZONTAL, false);

        mParentWidth = parentWidth;
        // Example: parentWidth 1080 and wrapContentWidth 360 give an offset of (1080 - 360) / 2 =
        // 360.
        mOffset = (mParentWidth - wrapContentWidth) / 2;

        mRecyclerView = recyclerView;
    }

    /**
     * Builds an OrganizationChartSmoothScroller with the stored RecyclerView and this manager,
     * then starts it toward the position.
     */
    public void smoothScrollToPosition(int position) {
        final OrganizationChartSmoothScroller smoothScroller = new OrganizationChartSmoothScroller(mRecyclerView, this);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is reduced by the left padding so it counts from the view's outer edge:
        // offset 360 with padding 40 passes 320.
        super.scrollToPositionWithOffset(position, mOffset - mRecyclerView.getPaddingLeft());
    }

}
