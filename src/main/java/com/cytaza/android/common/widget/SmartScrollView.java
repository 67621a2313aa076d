package com.cytaza.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cytaza.android.common.VerticalScrollListener;

/**
 * This class extends ScrollView with the ability to register multiple {@link com.cytaza.android.common.VerticalScrollListener}s,
 * each listening for scroll changes separately.
 */
public final class SmartScrollView extends ScrollView implements VerticalScrollListener.VerticalScrollable {

    // there can be at most 2 registered listeners.
    private VerticalScrollListener mVerticalScrollListener1;
    private VerticalScrollListener mVerticalScrollListener2;

    protected SmartScrollView() {
        super(null);
    }

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * listener must not be null, because it is called immediately with the current scroll
     * position.
     */
    public void setVerticalScrollListener(VerticalScrollListener listener) {
        // The first listener holds slot 1 for good. Every later call replaces slot 2.
        if (mVerticalScrollListener1 == null) {
            mVerticalScrollListener1 = listener;
        }
        else {
            // overwrite mVerticalScrollListener2
            mVerticalScrollListener2 = listener;
        }

        // update the listener's initial state with the current scroll position
        listener.onVerticalScroll(this, getScrollY(), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mVerticalScrollListener1 != null) {
            // The delta is positive when scrolling toward the top, e.g. 200 to 150 gives 50.
            mVerticalScrollListener1.onVerticalScroll(this, t, oldt - t); // t is the scrollY
        }
        if (mVerticalScrollListener2 != null) {
            mVerticalScrollListener2.onVerticalScroll(this, t, oldt - t); // t is the scrollY
        }
    }
}
