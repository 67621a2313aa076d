package com.cytaza.android.common.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * <p/>
 * Helper class containing static methods for using animations.
 * <p/>
 * <p/>
 * <h2>General notes regarding animations.</h2>
 * Alpha animation is not used prior to API level 12. Therefore, calling methods in this
 * class have no effect on animation for these versions.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AnimationUtils {

    /**
     * Fade in view. Make it visible.
     *
     * @param view     View instance on which fading in will occur.
     * @param duration Milli Seconds to make animation work.
     */
    public static void fadeIn(View view, long duration) {
        fadeIn(view, duration, null);
    }

    /**
     * Fade in view. Make it visible.
     *
     * @param view     View instance on which fading in will occur.
     * @param duration Milli Seconds to make animation work.
     * @param runnable Runnable to execute after the animation is over.
     *                 Should be {@code null} is none is to be executed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void fadeIn(final View view, long duration, final Runnable runnable) {
        // Don't do any work is the View is already visible!
        if (view.getVisibility() == View.VISIBLE) {
            // An already visible view is left untouched, but the callback still runs at once, so
            // callers can chain work either way.
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        if (APIUtils.hasHoneycombMR1()) {
            // Alpha is set to 0 before the view becomes visible, so the first drawn frame does not
            // show at full opacity.
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            // setListener replaces any listener set earlier on this view's animator.
            // onAnimationEnd also fires when the animation is cancelled, so the runnable runs in
            // that case too.
            view.animate().alpha(1F).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else {
            // compatibility code
            view.setVisibility(View.VISIBLE);
            // Below API 12 the view simply becomes visible and the runnable runs synchronously.
            if (runnable != null) {
                runnable.run();
            }

        }
    }

    /**
     * Fade out view. Make it invisible.
     *
     * @param view          View instance on which fading out will occur.
     * @param duration      Milli Seconds to make animation work.
     * @param visibilityOut Visibility of the view once the animation completes.
     *                      {@link View#INVISIBLE} or {@link View#GONE} (default)
     */
    public static void fadeOut(View view, long duration, int visibilityOut) {
        fadeOut(view, duration, visibilityOut, null);
    }

    /**
     * Fade out view. Make it invisible.
     *
     * @param view          View instance on which fading out will occur.
     * @param duration      Milli Seconds to make animation work.
     * @param visibilityOut Visibility of the view once the animation completes.
     *                      {@link View#INVISIBLE} or {@link View#GONE} (default)
     * @param runnable      Runnable to execute after the animation is over.
     *                      Should be {@code null} is none is to be executed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void fadeOut(final View view, final long duration, int visibilityOut, final Runnable runnable) {
        // Any other value, including VISIBLE, is treated as GONE.
        if (visibilityOut != View.INVISIBLE && visibilityOut != View.GONE) {
            visibilityOut = View.GONE;
        }
        // Don't do any work is the View is already invisible!
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            // An already hidden view still receives the requested visibility, so INVISIBLE can
            // become GONE. On this path the runnable is not run.
            view.setVisibility(visibilityOut);
            return;
        }
        if (APIUtils.hasHoneycombMR1()) {
            // This final copy is what the anonymous listener captures, because the parameter may
            // have been reassigned above.
            final int resolvedVisibilityOut = visibilityOut;
            // Alpha stays at 0 after the fade. fadeIn sets alpha to 0 itself before showing the
            // view, so the two methods work as a pair.
            view.animate().alpha(0F).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(resolvedVisibilityOut);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else {
            view.setVisibility(visibilityOut);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Sliently set alpha (no animation) of a number of views.
     *
     * @param alpha Value to set (must be between 0.0 and 1.0).
     * @param views View instances on which setting alpha will occur
     */
    public static void setAlpha(float alpha, View... views) {
        // Each value is applied as given, with no clamping to 0..1. An empty array does nothing,
        // and a null element throws.
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

}
