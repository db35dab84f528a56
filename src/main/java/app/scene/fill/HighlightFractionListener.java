/*
 * Copies the fraction of the short, reversing pulse animator into the helper's pulseFraction and
 * requests a frame on every update.
 */
package app.scene.fill;

import android.animation.ValueAnimator;

import app.game.render.PaintToolBase;

public final class HighlightFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final FillAnimationController controller;

    public HighlightFractionListener(FillAnimationController fillAnimationController) {
        this.controller = fillAnimationController;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FillAnimationController fillAnimationController = this.controller;
        // Reversing repeats make this fraction run from 0 to 1 and back; in double-wave mode that
        // is four passes of 150 ms.
        fillAnimationController.fillHelper.pulseFraction = valueAnimator.getAnimatedFraction();
        ((PaintToolBase) fillAnimationController.listener).requestRender();
    }
}
