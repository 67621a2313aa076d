package com.cytaza.android.daily.app.components.explore.find;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TableLayout;

/**
 * Animates a TableLayout's height by interpolating linearly from fromHeight to toHeight on each
 * animator frame and requesting a new layout; tableLayout must be set before the animation runs.
 */
class TableHolderView$1 implements ValueAnimator.AnimatorUpdateListener {
        int fromHeight;
        int toHeight;

        TableLayout tableLayout;

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float fraction = valueAnimator.getAnimatedFraction();
            // For example, from 100 to 300 at fraction 0.25 gives 150.
            float height = (((float) fromHeight) * (1 - fraction)) + (((float) toHeight) * fraction);
            ViewGroup.LayoutParams lp = tableLayout.getLayoutParams();
            lp.height = (int) (height);
            tableLayout.requestLayout();
        }
    }
