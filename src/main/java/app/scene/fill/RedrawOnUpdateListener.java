/*
 * Copies an animator's value into the highlight wave fraction of the shared render state and
 * requests a frame.
 */
package app.scene.fill;

import android.animation.ValueAnimator;

import app.game.render.GameSceneObserver;
import app.game.render.PaintToolBase;

public final class RedrawOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HighlightLayer highlightLayer;
    public final GameSceneObserver observer;

    public RedrawOnUpdateListener(HighlightLayer highlightLayer, GameSceneObserver gameSceneObserver) {
        this.highlightLayer = highlightLayer;
        this.observer = gameSceneObserver;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Uses the animated value, not the fraction, so the animator's float range carries
        // through. The animator must be built with ofFloat, or the cast fails.
        this.highlightLayer.renderState.highlightState.fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ((PaintToolBase) this.observer).requestRender();
    }
}
