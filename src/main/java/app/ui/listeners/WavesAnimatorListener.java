/*
 * Removes its wave from the rings collection when that wave's animator ends or is cancelled, so
 * the collection keeps only waves still animating; start and repeat are ignored.
 */
package app.ui.listeners;

import android.animation.Animator;

import sandbox.art.sandbox.views.Waves;

public class WavesAnimatorListener implements Animator.AnimatorListener {
    public final Waves waves;
    public final Waves.Wave wave;

    public WavesAnimatorListener(final Waves waves, final Waves.Wave wave) {
        this.waves = waves;
        this.wave = wave;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Removal here and in onAnimationCancel covers both a normal finish and a cancelled
        // animation.
        this.waves.rings.remove(this.wave);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        this.waves.rings.remove(this.wave);
    }
}
