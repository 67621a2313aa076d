/*
 * Draws a horizontal poll result bar from two stacked text views in a frame: a background bar
 * whose text is "0" and a foreground fill that shows the vote count. setProgress waits until this
 * view has a measured width. It then widens the background from the fill's wrap-content width to
 * the full width over 1000 ms. Only when that finishes does it widen the fill to its share of the
 * width over 500 ms. Both animations come from one helper that interpolates a child's
 * layout-params width, and the two animator fields hold them so a new setProgress call can stop
 * the old ones first.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class PollResultBar extends FrameLayout {

    /**
     * Added first in init, so the FrameLayout draws it beneath the fill.
     */
    private RobotoTextView progressBarBg;
    private RobotoTextView progressBar;
    /**
     * Held so cancelPreviousProgressBar can stop it; it is only created inside the background
     * animator's end listener.
     */
    private ValueAnimator progressBarValueAnimator;
    /**
     * Held so cancelPreviousProgressBar can stop it and drop its end listener before a new run
     * starts.
     */
    private ValueAnimator progressBarBackgroundValueAnimator;

    public PollResultBar(Context context) {
        super(context);
        init();
    }

    public PollResultBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PollResultBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Child order matters: the fill is added last so it draws over the background. It starts GONE,
     * so no fill shows until setProgress finds a share wider than the minimum.
     */
    private void init() {
        progressBarBg = new RobotoTextView(getContext());
        progressBarBg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        progressBarBg.setBackgroundResource(R.drawable.progressbar_bg);
        progressBarBg.setText("0");
        addView(progressBarBg);

        progressBar = new RobotoTextView(getContext());
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        progressBar.setBackgroundResource(R.drawable.progressbar_fill);
        // Right gravity keeps the count at the growing end of the fill, and single line stops the
        // count wrapping while the width is small.
        progressBar.setGravity(Gravity.RIGHT);
        progressBar.setTextColor(Color.WHITE);
        progressBar.setSingleLine();
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
    }

    /**
     * Swaps only the fill drawable between the colored and gray variants; the background and any
     * running animation are left as they are.
     */
    public void highlight(boolean highlight) {
        progressBar.setBackgroundResource(highlight ? R.drawable.progressbar_fill : R.drawable.progressbar_fill_gray);
    }

    /**
     * Before layout the measured width is 0, so the call is reposted to the message queue and
     * retried with the same arguments, again on each pass until a width exists.
     */
    public void setProgress(final int progress, final int total) {
        if (getMeasuredWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setProgress(progress, total);
                }
            });
            return;
        }
        cancelPreviousProgressBar();
        progressBar.setVisibility(View.GONE);
        // Resetting the fill to wrap_content and measuring it gives the narrowest width its
        // current text needs. That width is the start width of both animations, so neither bar
        // shrinks below its label.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        progressBar.measure(getMeasuredWidthAndState(), getMeasuredHeightAndState());
        final int minWidth = progressBar.getMeasuredWidth(); // Don't show the width if it's too small for wrap_content
        progressBarBackgroundValueAnimator = generateValueAnimator(progressBarBg, 1000, minWidth, getMeasuredWidth());
        progressBarBackgroundValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A zero total stops here, before the division below, and leaves the fill GONE.
                // Example: width 400, progress 3, total 12 gives maxWidth 100; with minWidth 60
                // the fill grows from 60 to 100, but with minWidth 120 it stays hidden.
                if (total != 0) {
                    int maxWidth = getMeasuredWidth() * progress / total; // Show the real width according to the total number
                    if (minWidth < maxWidth) {
                        if (progress == 0) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            String text = Integer.toString(progress);
                            progressBar.setText(text);
                            progressBar.measure(getMeasuredWidthAndState(), getMeasuredHeightAndState());
                            progressBarValueAnimator = generateValueAnimator(progressBar, 500, minWidth, maxWidth);
                            progressBarValueAnimator.start();
                        }
                    }
                }
            }
        });
        progressBarBackgroundValueAnimator.start();
    }

    /**
     * Animates a fraction from 0 to 1 and writes a linear blend of the two widths into the view's
     * layout params on every frame, then requests layout. Example: start 60, end 100, fraction 0.5
     * gives width 80. The view must already have LayoutParams, which init and setProgress both
     * set.
     */
    private ValueAnimator generateValueAnimator(final RobotoTextView progressView, int duration, final int startWidth, final int endWidth) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float animatorValue = animation.getAnimatedFraction();
                progressView.getLayoutParams().width = (int) (startWidth * (1 - animatorValue) + endWidth * animatorValue);
                progressView.requestLayout();
            }
        });
        return valueAnimator;
    }

    private void cancelPreviousProgressBar() {
        // Listeners are removed before end() so the old end listener cannot start a fill animation
        // for the previous values; end() jumps the width to its final value.
        if (progressBarBackgroundValueAnimator != null) {
            progressBarBackgroundValueAnimator.removeAllListeners();
            progressBarBackgroundValueAnimator.end();
            progressBarBackgroundValueAnimator.cancel();
        }
        if (progressBarValueAnimator != null) {
            progressBarBackgroundValueAnimator.removeAllListeners();
            progressBarBackgroundValueAnimator.end();
            progressBarValueAnimator.cancel();
        }
    }
}
