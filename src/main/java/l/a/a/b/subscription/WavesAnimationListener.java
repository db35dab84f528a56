/*
 * Chains view animations on the promo button. When one animation ends, a new wave ring is added to
 * the Waves view, driven by a decelerating ValueAnimator from 0 to 1 over the view's duration.
 * nextAnimation is then set on the button and started.
 */
package l.a.a.b.subscription;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import app.ui.listeners.WavesAnimatorListener;
import app.ui.listeners.WavesAnimatorUpdateListener;
import sandbox.art.sandbox.views.Waves;

public class WavesAnimationListener implements Animation.AnimationListener {

    public final PromoButton owner;
    public final Animation nextAnimation;

    public WavesAnimationListener(final PromoButton owner, final Animation nextAnimation) {
        this.owner = owner;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final Waves waves = owner.waves;
        // With null bounds no ring is added, but nextAnimation still starts, so the chain carries
        // on.
        if (waves.bounds != null) {
            // Copying the RectF gives the ring fixed bounds that later changes to waves.bounds do
            // not affect.
            final Waves.Wave wave = waves.new Wave(new RectF(waves.bounds), 1);
            waves.rings.add(wave);
            final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(waves.duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new WavesAnimatorUpdateListener(waves, wave));
            animator.addListener(new WavesAnimatorListener(waves, wave));
            animator.start();
        }
        owner.button.setAnimation(nextAnimation);
        nextAnimation.start();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
