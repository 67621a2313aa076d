/*
 * Stacks item views vertically up to a cap and puts a thin divider between consecutive items.
 * addItems appends across calls and counts only items, not dividers, so the cap applies to the
 * running total. removeAllItems resets both the children and the count so filling can start over.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

import java.util.List;

public class RowsHolderView extends LinearLayout {

    private int mCount;

    private int mMaxItemCount;

    public RowsHolderView(Context context, int maxItemsCount) {
        super(context);

        mMaxItemCount = 5;
        mCount = 0;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        setOrientation(LinearLayout.VERTICAL);

        // The cap passed in here is the value addItems checks against.
        mMaxItemCount = maxItemsCount;
    }

    public void addItems(List<? extends ViewGroup> items) {

        int size = items.size();
        for (int j = 0; j < size; ++j) {
            // Stops at the cap even partway through a list: with a cap of 5 and 3 items already
            // added, a list of 4 adds only 2 more.
            if (mCount >= mMaxItemCount) {
                return;
            }

            // A separator goes before every item but the first.
            if (mCount > 0) {
                addLine();
            }

            View view = items.get(j);
            addView(view);
            mCount++;

        }

    }

    public void removeAllItems() {
        mCount = 0;
        removeAllViews();
    }

    private void addLine() {
        LinearLayout line = new LinearLayout(getContext());
        // The divider is one dp tall and inset on the left, and it is an ordinary child, so n
        // items give 2n-1 children.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
        params.leftMargin = AndroidUtils.getDimension(R.dimen.general_margin_x3);
        line.setLayoutParams(params);
        line.setBackgroundColor(AndroidUtils.getColor(R.color.border));
        addView(line);
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public int getCount() {
        return mCount;
    }

}
