/*
 * Grows one wave outward from the shared bounds on each animator tick. Progress scales maxExpandX
 * and maxExpandY, the wave's rect is the shared rect pushed out by those amounts on every side,
 * and its alpha falls linearly.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import sandbox.art.sandbox.views.Waves;

public final class WavesAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Waves waves;
    public final Waves.Wave wave;

    public WavesAnimatorUpdateListener(final Waves waves, final Waves.Wave wave) {
        this.waves = waves;
        this.wave = wave;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        Waves waves = this.waves;
        Waves.Wave wave = this.wave;
        // The animator must produce Float values; otherwise this cast throws.
        float progress = (Float) valueAnimator.getAnimatedValue();
        // Example: progress 0.5 with maxExpandX 40 pushes each side out by 20, widening the rect
        // by 40, and alpha becomes (int) 127.5 = 127.
        float expandX = waves.maxExpandX * progress;
        float expandY = waves.maxExpandY * progress;
        RectF rect = wave.bounds;
        RectF bounds = waves.bounds;
        rect.set(bounds.left - expandX, bounds.top - expandY, bounds.right + expandX, bounds.bottom + expandY);
        // fade out while the ring grows
        wave.alpha = (int) ((1.0F - progress) * 255.0F);
        waves.invalidate();
    }
}
