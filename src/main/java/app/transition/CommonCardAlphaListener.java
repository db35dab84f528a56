/*
 * Forwards each frame's animated value to CommonCard.applyAlpha; the cast expects a float animator
 * such as ValueAnimator.ofFloat, which CommonCardShowRunnable uses (1 to 0).
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final CommonCard commonCard;

    public CommonCardAlphaListener(CommonCard commonCard) {
        this.commonCard = commonCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.commonCard.applyAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
