/*
 * Animator listener that acts only on animation end. It calls finishAnimation, which clears the
 * scene's isReady and layerHolder under the lock and then fires the callback.
 */
package app.game.render.anim;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final AnimationController controller;

    public AnimationEndListener(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controller.finishAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
