/*
 * Smooth scroller for a horizontal RecyclerView of org-chart items that stops with the target item
 * centred. calculateDxToMakeVisible returns the offset to the centred slot,
 * computeScrollVectorForPosition derives the direction from it, and the speed is fixed at 120 ms
 * per inch.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.cytaza.android.daily.R;

public class OrganizationChartSmoothScroller extends LinearSmoothScroller {
    private final RecyclerView mRecyclerView;

    private final HorizontalListViewLayoutManager mLayoutManager;

    /**
     * Pixel width of one item, read from a dimension resource; centring assumes each item has this
     * width.
     */
    public int mOrgChartItemWidth;

    public OrganizationChartSmoothScroller(RecyclerView recyclerView, HorizontalListViewLayoutManager layoutManager) {
        super(recyclerView.getContext());

        this.mRecyclerView = recyclerView;
        this.mLayoutManager = layoutManager;
        mOrgChartItemWidth = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.org_chart_item_width);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        super.onTargetFound(targetView, state, action);
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
        super.onSeekTargetStep(dx, dy, state, action);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition ) {

        View firstVisibleChild = mLayoutManager.findViewByPosition(targetPosition);
        if (firstVisibleChild != null) {
            // When the target view is laid out, the direction follows the sign of its centring
            // offset: positive gives 1, zero gives 0, negative gives -1.
            int direction = -1;

            int dx = calculateDxToMakeVisible(firstVisibleChild, 0);
            if (dx > 0) {
                direction = 1;
            } else {
                if (dx >= 0) {
                    direction = 0;
                }
            }

            return new PointF(direction, 0);
        }

        // Otherwise it compares against the first child's adapter position: a target at or after
        // it gives 1, and one before it gives -1.
        return new PointF(mLayoutManager.getPosition(mLayoutManager.getChildAt(0)) <= targetPosition ? 1 : -1, 0);
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        int leftOffset = getRelativeToRecycleLeft(view);

        // Example: with a 1080 px RecyclerView and 200 px items, the centred left edge is 440, so
        // a view at left 600 returns -160 and one at 300 returns 140; snapPreference is ignored.
        final int start = mRecyclerView.getWidth() / 2 - mOrgChartItemWidth / 2 - leftOffset;
        return start;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 120 ms per inch, so at 480 dpi each pixel takes 0.25 ms.
        return 120f / displayMetrics.densityDpi;
    }

    private int getRelativeToRecycleLeft(View view) {
        // Adds each ancestor's left offset until it reaches a direct child of mRecyclerView, so
        // nested views are measured in RecyclerView coordinates; null yields 0.
        if (view == null) return 0;
        if (view.getParent() == mRecyclerView)
            return view.getLeft();
        else
            return view.getLeft() + getRelativeToRecycleLeft((View) view.getParent());
    }
}
