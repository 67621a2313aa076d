/*
 * A CoordinatorLayout that can be switched to refuse nested scrolls and swallow touch events. It
 * tells an optional VerticalScrollListener whenever an allowed nested scroll starts. disableScroll
 * and enableScroll flip one flag that both overrides read.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytaza.android.common.VerticalScrollListener;

/**
 * Class disallows vertical scroll of coordinator layout if necessary
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    private boolean mIsAllowScroll = true;
    private VerticalScrollListener mVerticalScrollListener;

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void disableScroll() {
        mIsAllowScroll = false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (mIsAllowScroll) {
            if (mVerticalScrollListener != null) {
                // Offsets are passed as zero, so the listener only learns that a scroll began;
                // CreateContentScreenWidget's threshold check ignores a zero dY.
                mVerticalScrollListener.onVerticalScroll(this, 0, 0);
            }
            return super.onStartNestedScroll(child, target, nestedScrollAxes);
        }
        // Returning false declines the nested scroll, so neither the coordinator nor its
        // behaviours take part in it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsAllowScroll) {
            // Consuming the event keeps it from the coordinator's own touch handling.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void enableScroll() {
        mIsAllowScroll = true;
    }

    public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
        mVerticalScrollListener = verticalScrollListener;
    }
}
