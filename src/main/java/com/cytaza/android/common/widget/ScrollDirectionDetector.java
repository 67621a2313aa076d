/*
 * Records the direction of the latest RecyclerView scroll step from its vertical delta.
 */
package com.cytaza.android.common.widget;

import android.support.v7.widget.RecyclerView;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public class ScrollDirectionDetector extends RecyclerView.OnScrollListener {

	public enum ScrollDirection {
        NONE,
        UP,
        DOWN
    }

	private static final Logger log = LoggerManager.getLogger(ScrollDirectionDetector.class);
	private ScrollDirection mScrollDirection;

    @Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		log.debug("onScrolled dx: {}, dy: {}", dx, dy);
		// Only deltas strictly between 5 and 100 pixels count, either way; a dy of 3 or of 150
		// both give NONE.
		if (dy > 5 && dy < 100) {
			mScrollDirection = ScrollDirection.DOWN;
		} else if (dy < -5 && dy > -100) {
			mScrollDirection = ScrollDirection.UP;
		} else {
			mScrollDirection = ScrollDirection.NONE;
		}
	}
}
