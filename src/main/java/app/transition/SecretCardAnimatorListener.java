package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import g.c.c_2;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

/**
 * Signals the emitter when the secret card's grayscale fade stops.
 */
public class SecretCardAnimatorListener extends AnimatorListenerAdapter {
    public final c_2 emitter;

    public SecretCardAnimatorListener(final SecretCard card, final c_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        emitter.a();
    }

    /**
     * Android then also calls onAnimationEnd, so a follows b.
     */
    @Override
    public void onAnimationCancel(final Animator animation) {
        emitter.b(new Throwable("Animation cancel"));
    }
}
