/*
 * Vertical list built on RecyclerView that asks its adapter to load more items as it scrolls, and
 * reports an estimated scroll offset to up to two listeners. init fixes a vertical
 * LinearLayoutManager and installs a scroll listener. On each scroll event that listener first
 * calls loadMoreItemsIfNeeded, which hands the visible range to the adapter's onScroll, and then
 * updates mCurrentY and notifies the listeners. The adapter is registered with this list when it
 * is set and when the view is attached to a window, and unregistered when it is replaced or the
 * view is detached.
 */
package com.cytaza.android.common.recycle;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.R;
import com.cytaza.android.common.SmartList;
import com.cytaza.android.common.VerticalScrollListener;
import com.cytaza.android.common.widget.ItemSwipeViewBase;

/**
 * A replacement for ListView which supports auto-loading adapter content.
 */
public final class SmartRecyclerView extends RecyclerView implements SmartList, VerticalScrollListener.VerticalScrollable {
	private SmartList.SmartListAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Estimated distance scrolled from the top, in pixels; see onScrolled for how it is kept.
	 */
	private int mCurrentY;
	/**
	 * The two listener slots filled by setVerticalScrollListener; both get the same values on
	 * every scroll.
	 */
	private VerticalScrollListener mVerticalScrollListener1;
	private VerticalScrollListener mVerticalScrollListener2;

	public SmartRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public SmartRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmartRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Reverse layout and stack-from-end only work because init installs this LinearLayoutManager;
	 * calling setLayoutManager elsewhere would leave them acting on a detached manager.
	 */
	public void setReverseLayout(boolean reverseLayout) {
	    mLayoutManager.setReverseLayout(reverseLayout);
	}

	public void setStackFromEnd(boolean stackFromEnd) {
	    mLayoutManager.setStackFromEnd(stackFromEnd);
	}

	@Override public void setAdapter(Adapter adapter) {
	    // Unregister from the old adapter before replacing it, so it no longer calls back into
	    // this list.
	    if (mAdapter != null) {
	        mAdapter.unregisterSmartList(this);
	    }
	    super.setAdapter(adapter);
	    mAdapter = (SmartRecyclerAdapter)adapter;
	    mAdapter.registerSmartList(this);
	}

	public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
	    // The first non-null listener fills slot one, and any later one overwrites slot two.
	    // Passing null clears both slots.
	    if (verticalScrollListener != null) {
	        if (mVerticalScrollListener1 == null) {
	            mVerticalScrollListener1 = verticalScrollListener;
	        }  else {
	            mVerticalScrollListener2 = verticalScrollListener;
	        }
	    }  else {
	        mVerticalScrollListener1 = null;
	        mVerticalScrollListener2 = null;
	    }
	}

	@Override public void scrollToPosition(int position) {
	    // Any request to jump to a position is turned into an animated scroll.
	    this.smoothScrollToPosition(position);
	}

    /**
     * Registering here and unregistering on detach means the adapter only calls back into this
     * list while it is in a window.
     */
    @Override protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	if (mAdapter != null) {
    		mAdapter.registerSmartList(this);
    	}
    }

    @Override protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if (mAdapter != null) {
    		mAdapter.unregisterSmartList(this);
    	}
    }

    @Override
    public void onItemSwiped(ItemSwipeViewBase itemSwipeViewBase,
                             boolean swipedFromStart) {

    }

    @Override
    public int getFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is laid out.
        return mLayoutManager.findFirstVisibleItemPosition();
    }

	@Override public void loadMoreItemsIfNeeded() {
		// childCount counts the laid-out child views, including partly visible ones, while
		// itemCount is the adapter's total.
		int childCount = getChildCount();
		int itemCount = mLayoutManager.getItemCount();
		int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();

		// findFirstVisibleItemPosition gives -1 for an empty list or before the first layout, so
		// the adapter is not called then.
		if (firstVisiblePosition < 0) {
		    return; // no visible item yet
		}

		mAdapter.onScroll(firstVisiblePosition, childCount, itemCount);
	}

    private void init(Context context) {
        this.setId(R.id.RecycleView);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        this.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        this.setItemAnimator(itemAnimator);
        // setOnScrollListener holds a single listener, so calling it again elsewhere would replace
        // this one and stop both loading and offset reports.
        this.setOnScrollListener(new ScrollListener());
    }

    /**
     * Assumed height in raw pixels of every row above the first visible one, used only for the
     * offset estimate.
     */
    private static final int ESTIMATED_ROW_HEIGHT_PX = 60;

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            loadMoreItemsIfNeeded();
            int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            View view = mLayoutManager.findViewByPosition(firstVisiblePosition);

            // Example: first visible position 3 with its top at -20 gives -3*60 + -20 = -200, so
            // at least 200 pixels have been scrolled.
            int estimatedFirstListItemTop = -firstVisiblePosition * ESTIMATED_ROW_HEIGHT_PX +
                            (view == null ? 0 : view.getTop());

            // The running total follows dy but never falls below the row estimate. Continuing the
            // example, the value is at least 200 even if the summed dy is smaller. Listeners get
            // -dy, which is positive when the content moves down.
            mCurrentY = Math.max(-estimatedFirstListItemTop, mCurrentY + dy);
            if (mVerticalScrollListener1 != null) {
                mVerticalScrollListener1.onVerticalScroll(SmartRecyclerView.this, mCurrentY, -dy);
            }

            if (mVerticalScrollListener2 != null) {
                mVerticalScrollListener2.onVerticalScroll(SmartRecyclerView.this, mCurrentY, -dy);
            }
        }
    }
}
