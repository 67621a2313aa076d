/*
 * Lays item views out in a grid of TableRows, filling each row to a per-row limit before opening
 * the next, and ignores items past rows times per-row. measureCardViews gives channel cards an
 * equal share of the screen width, and removeAllItems clears the rows and the count together.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

import java.util.List;

public class TableHolderView extends TableLayout {

    private int mMaxItemsRow;
    private int mMaxRows;

    private int mCount = 0;

    private boolean mIsExpanded;


    public TableHolderView(Context context, int maxItemsRow, int maxRows) {
        super(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        int padding = AndroidUtils.getDimension(R.dimen.general_margin_x4);
        setPadding(padding, 0, padding, 0);

        mMaxItemsRow = maxItemsRow;
        mMaxRows = maxRows;

        mIsExpanded = true;
    }


    public void addItems(List<? extends ViewGroup> items) {

        // Starting with no row makes each call begin a fresh TableRow rather than topping up the
        // last row of an earlier call.
        TableRow row = null;
        int size = items.size();
        int maxItemsCount = mMaxItemsRow * mMaxRows;
        for (int j = 0; j < size; ++j) {
            // The cap is checked against the index within this call, not mCount: with 3 per row
            // and 2 rows, a list of 8 fills two rows of 3 and drops the last 2.
            if (j >= maxItemsCount) {
                return;
            }

            if (row == null || row.getChildCount() == mMaxItemsRow) {
                row = addRow();
            }
            ViewGroup view = items.get(j);
            row.addView(view);
            mCount++;
        }

    }


    private TableRow addRow() {

        TableRow rowContainer = new TableRow(getContext());
        addView(rowContainer);

        return rowContainer;
    }

    public int getCount() {
        return mCount;
    }

    public int getMaxItems() {
        return mMaxItemsRow * mMaxRows;
    }


    public void measureCardViews(List<ChannelCardView> cardViews) {
        if (cardViews.isEmpty()) {
            return;
        }
        TableRow row = (TableRow) getChildAt(0);
        if (row.getChildCount() > 0) {
            // The width is the display width divided by items per row, less the right padding,
            // card elevation and half margin; with a 1080-pixel display and 3 per row it starts at
            // 360 before those subtractions.
            int columnWidth = AndroidUtils.getDisplaySize().x;
            columnWidth /= mMaxItemsRow;
            columnWidth -= getPaddingRight();
            columnWidth -= AndroidUtils.getDimension(R.dimen.default_card_elevation);
            columnWidth -= AndroidUtils.getDimension(R.dimen.general_margin_half);
            int maxCount = mMaxItemsRow * mMaxRows;
            for (int j = 0; j < cardViews.size() && j < maxCount; ++j) {
                ChannelCardView cardView = cardViews.get(j);
                cardView.setSize(columnWidth);
            }
        }

    }

    public void removeAllItems() {
        mCount = 0;
        removeAllViews();
    }
}
