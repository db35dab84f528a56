/*
 * Copies the fade animator's fraction into the helper's waveFraction and requests a frame on each
 * update. The fade runs 1300 ms in double-wave mode and 500 ms in single-wave mode.
 */
package app.scene.fill;

import android.animation.ValueAnimator;

import app.game.render.PaintToolBase;

public final class FillFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final FillAnimationController controller;

    public FillFractionListener(FillAnimationController fillAnimationController) {
        this.controller = fillAnimationController;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FillAnimationController fillAnimationController = this.controller;
        // The observer must be a PaintToolBase, or every update throws ClassCastException.
        fillAnimationController.fillHelper.waveFraction = valueAnimator.getAnimatedFraction();
        ((PaintToolBase) fillAnimationController.listener).requestRender();
    }
}
