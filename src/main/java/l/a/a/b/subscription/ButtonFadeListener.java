/*
 * Completes the promo button's fade-in: when the alpha animation ends, the button is fixed at full
 * opacity and its view animation is cleared. Cancel, repeat and start callbacks do nothing.
 */
package l.a.a.b.subscription;

import android.animation.Animator;

public class ButtonFadeListener implements Animator.AnimatorListener {
    public final PromoButton owner;

    public ButtonFadeListener(final PromoButton owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        this.owner.button.setAlpha(1.0f);
        this.owner.button.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }
}
