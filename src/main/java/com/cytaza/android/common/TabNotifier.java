package com.cytaza.android.common;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Automate redrawing data of tabs.
 */
class TabNotifier implements Runnable {
    PagerSlidingTabStrip tabs;
    @Override
    public void run() {
        // Refreshes the tab strip from its pager; tabs must be assigned before this runs.
        tabs.notifyDataSetChanged();
    }
}
