/*
 * Pull-to-refresh layout that forwards each refresh gesture to a ContentRefreshableAdapter and
 * keeps its registration with that adapter in step with window attachment. It registers on attach
 * and unregisters on detach, and setAdapter moves the registration from the old adapter to the new
 * one.
 */
package com.cytaza.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cytaza.android.common.ContentRefreshable;
import com.cytaza.android.common.R;

/**
 * Extends SwipeRefreshLayout with ContentRefreshable.
 */
public final class SmartSwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, ContentRefreshable {

    /**
     * Receives the registration and refresh calls; while it is null, refreshes do nothing.
     */
    private ContentRefreshableAdapter mListener;

    public SmartSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets the content refresh listener
     * @param listener a refresh listener
     */
    @Override
    public void setAdapter(ContentRefreshableAdapter listener) {
        if (this.mListener != null) {
            this.mListener.unregisterRefreshable(this);
        }

        this.mListener = listener;

        // Registers at once only if the view has been attached to a window before; otherwise
        // onAttachedToWindow does it.
        if (getWindowAttachCount() > 0) {
            mListener.registerRefreshable(this);
        }
    }

    @Override
    public void setAllowRefresh(boolean allow) {
        // A disabled layout does not start a refresh from a pull.
        setEnabled(allow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mListener != null) {
            mListener.registerRefreshable(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass handles the detach.
        if (mListener != null) {
            mListener.unregisterRefreshable(this);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.refresh(this);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // Every instance gets this same id.
        setId(R.id.ContentRefreshableView);

        setOnRefreshListener(this);

        // ******************** Color schemes ***********************
        setProgressBackgroundColor(R.color.theme_refreshableProgress_background);
        setColorSchemeResources(R.color.theme_refreshableProgress_arrow1, R.color.theme_refreshableProgress_arrow2);

        // ******************** Color schemes [End] *****************
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// runtime exceptions from the underlying touch handling are swallowed
		try {
		    return super.onTouchEvent(event);
		} catch (RuntimeException e) {
		    return false; 
		}  
	}
}
