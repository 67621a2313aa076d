/*
 * Shows a bar with a title and an action button inside a parent the caller chooses. It is removed
 * again on hide, on an action tap, or when swiped sideways. show() hides first, so the view sits
 * in at most one parent at a time, and hide() both detaches it and drops the action listener.
 */
package com.cytaza.android.daily.app.components.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.databinding.FloatingIndicatorViewBinding;

public class FloatingIndicatorView extends LinearLayout {

    private FloatingIndicatorViewBinding mBinding;
    private ViewGroup mParent;

    public FloatingIndicatorView(Context context) {
        this(context, null);
    }

    public FloatingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attach true puts the layout inside this view, which stays GONE until show().
     */
    private void init() {
        mBinding = FloatingIndicatorViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.design_snackbar_background_color));

        int size = getResources().getDimensionPixelSize(R.dimen.general_margin_x4);
        setPadding(size, size, size, size);

        setVisibility(GONE);

        setOnTouchListener(touchListener);
    }

    /**
     * A null onClick still lets the action button dismiss the bar.
     */
    public void show(ViewGroup parent, String title, String action, final Action onClick) {
        hide();

        mBinding.titleTextView.setText(title);
        mBinding.actionTextView.setText(action);
        mBinding.actionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.call();
                }
                hide();
            }
        });

        mParent = parent;
        parent.addView(this);

        setVisibility(VISIBLE);
    }

    /**
     * Can be called repeatedly; with no parent it only clears the listener and stays hidden.
     */
    public void hide() {
        if (mParent != null) {
            mParent.removeView(this);
            mParent = null;
        }
        mBinding.actionTextView.setOnClickListener(null);
        setVisibility(GONE);
    }

    public void setActionTextColor(int color) {
        mBinding.actionTextView.setTextColor(color);
    }

    public void setTextColor(int color) {
        mBinding.titleTextView.setTextColor(color);
    }

    public interface Action {

        void call();
    }

    /**
     * Drags the bar horizontally by its left margin, springs it back on release, and dismisses it
     * once dragged far enough. Returning true keeps the whole gesture coming here. The layout
     * params must be MarginLayoutParams or the casts fail.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        private float downX;
        private int measuredWidth;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // get measured width for the first time
            if (measuredWidth == 0) {
                // Cached on the first touch for the life of this view. The layout width is pinned
                // to it, so changing the left margin shifts the bar instead of resizing it.
                measuredWidth = getLayoutParams().width = getMeasuredWidth();
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    MarginLayoutParams moveLayoutParams = (MarginLayoutParams) getLayoutParams();
                    // Adds the finger's horizontal offset from the down point.
                    moveLayoutParams.leftMargin += (event.getX() - downX);

                    requestLayout();

                    break;
                case MotionEvent.ACTION_UP:
                    MarginLayoutParams upLayoutParams = (MarginLayoutParams) getLayoutParams();
                    upLayoutParams.leftMargin = 0;

                    requestLayout();
                    break;
            }

            // dismiss once dragged sideways past a quarter of the width
            if (Math.abs(((MarginLayoutParams) getLayoutParams()).leftMargin) > (measuredWidth / 4)) {
                hide();
            }

            return true;
        }
    };

}
