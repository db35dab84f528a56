/*
 * Forwards each frame value to CommonCard.applyPosition; CommonCardShowRunnable sets it as the
 * ViewPropertyAnimator update listener, so the value is that animator's 0 to 1 fraction.
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardPositionListener implements ValueAnimator.AnimatorUpdateListener {
    public final CommonCard commonCard;

    public CommonCardPositionListener(CommonCard commonCard) {
        this.commonCard = commonCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.commonCard.applyPosition(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
