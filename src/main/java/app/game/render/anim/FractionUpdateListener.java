/*
 * On each frame, moves waveState linearly from the layerHolder start to its end point by the
 * animated fraction; for example, startX 100, endX 300 and fraction 0.25 give x = 150. If the
 * scene is enabled or has no layerHolder, it posts a cancel and finishes instead. The callback
 * fires after the lock is released.
 */
package app.game.render.anim;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationController controller;

    public FractionUpdateListener(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        synchronized (controller.lock) {
            if (controller.scene.isEnabled || controller.scene.layerHolder == null) {
                controller.handler.post(new CancelAnimatorTask(controller));
                controller.finishAnimation();
                return;
            }
            float ratio = valueAnimator.getAnimatedFraction();
            float x = controller.scene.layerHolder.startX + (controller.scene.layerHolder.endX - controller.scene.layerHolder.startX) * ratio;
            float y = controller.scene.layerHolder.startY + (controller.scene.layerHolder.endY - controller.scene.layerHolder.startY) * ratio;
            controller.scene.waveState.x = x;
            controller.scene.waveState.y = y;
        }
        controller.callback.onFinish();
    }
}
