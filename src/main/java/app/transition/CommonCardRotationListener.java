/*
 * Passes each frame value to applyProgress with true; CommonCardHideOnSubscribe attaches it to the
 * card's delayed 0 to 1 animator during the hide transition.
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CommonCard commonCard;

    public CommonCardRotationListener(CommonCard commonCard) {
        this.commonCard = commonCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.commonCard.applyProgress(((Float) valueAnimator.getAnimatedValue()).floatValue(), true);
    }
}
