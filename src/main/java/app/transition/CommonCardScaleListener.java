/*
 * Forwards frame values to applyScale; as a ViewPropertyAnimator update listener in
 * CommonCardHideOnSubscribe, it receives that animator's 0 to 1 fraction.
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final CommonCard commonCard;

    public CommonCardScaleListener(CommonCard commonCard) {
        this.commonCard = commonCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.commonCard.applyScale(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
