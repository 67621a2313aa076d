package com.cytaza.android.common.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The tab strip of a paged screen. It is the PagerSlidingTabStrip that DynamicTabAdapter links to
 * its pager, so its tabs follow the adapter's page titles; populateTabStrip rebuilds them when a
 * title changes without the pages changing.
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the tabs again from the linked pager's adapter, taking its current page titles.
     */
    public void populateTabStrip() {
        notifyDataSetChanged();
    }
}
