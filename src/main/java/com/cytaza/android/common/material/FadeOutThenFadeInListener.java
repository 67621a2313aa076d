package com.cytaza.android.common.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Used to transition between views.
 * When the fade out ends, it will call AnimationUtils.fadeIn on the specified View to be faded in
 */
final class FadeOutThenFadeInListener extends AnimatorListenerAdapter {
    View viewOut;
    int resolvedVisibilityOut;
    View viewIn;
    long durationIn;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The outgoing view is hidden first, then the incoming view fades in. All four fields must
        // be set before the animation ends.
        viewOut.setVisibility(resolvedVisibilityOut);
        AnimationUtils.fadeIn(viewIn, durationIn);
    }
}
