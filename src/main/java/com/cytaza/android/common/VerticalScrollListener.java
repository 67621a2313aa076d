package com.cytaza.android.common;

import android.view.View;

/**
 * Receives the vertical scroll position of a scrolling view together with the change of the last
 * step.
 */
public interface VerticalScrollListener {

    /**
     * @param view    the view that scrolled
     * @param scrollY its current vertical scroll offset
     * @param delta   the change of this step, positive when the content moved down (scrolling
     *                back towards the top)
     */
    void onVerticalScroll(View view, int scrollY, int delta);

    /**
     * A scrolling view that reports its vertical scroll to registered listeners.
     */
    interface VerticalScrollable {
        void setVerticalScrollListener(VerticalScrollListener listener);
    }
}
