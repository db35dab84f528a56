/*
 * Per-frame update that scales the main screen's splash image evenly on both axes by one plus
 * fifteen percent of the animated value.
 */
package app.listeners;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class SplashScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainScreenActivity activity;

    public SplashScaleAnimatorListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, an animated value of 0.5 gives 1 + 0.5 × 0.15 = 1.075; the animator must
        // emit Float values.
        float scale = 1 + ((Float) animation.getAnimatedValue()) * 0.15F;
        activity.splashImage.setScaleX(scale);
        activity.splashImage.setScaleY(scale);
    }
}
