// Stand-in for CircularReveal's io.codetail.animation.ViewAnimationUtils (com.github.ozodrukh:
// CircularReveal), which is not served. It hands on to the platform's circular reveal.
package io.codetail.animation;

import android.view.View;

/**
 * Makes circular reveal animations of views.
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * A reveal of view as a circle around (centerX, centerY) growing or shrinking from startRadius
     * to endRadius.
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
