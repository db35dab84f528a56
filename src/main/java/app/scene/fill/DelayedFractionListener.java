/*
 * Copies the animated fraction of the 350 ms delayed wave animator into the fill helper's
 * delayedWaveFraction, and asks for a new frame on each update.
 */
package app.scene.fill;

import android.animation.ValueAnimator;

import app.game.render.PaintToolBase;

public final class DelayedFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final FillAnimationController controller;

    public DelayedFractionListener(FillAnimationController fillAnimationController) {
        this.controller = fillAnimationController;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FillAnimationController fillAnimationController = this.controller;
        // The observer is cast to PaintToolBase, so it must be one or every update throws
        // ClassCastException.
        fillAnimationController.fillHelper.delayedWaveFraction = valueAnimator.getAnimatedFraction();
        ((PaintToolBase) fillAnimationController.listener).requestRender();
    }
}
