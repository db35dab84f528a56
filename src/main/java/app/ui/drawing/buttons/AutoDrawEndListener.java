/*
 * Calls finishAutoDraw when the animation ends or is cancelled.
 */
package app.ui.drawing.buttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Restores the done button after the auto-draw LottieAnimationView finishes.
 *
 * @see AutoDrawController
 */
public class AutoDrawEndListener extends AnimatorListenerAdapter {
    public final AutoDrawController controller;

    public AutoDrawEndListener(AutoDrawController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AutoDrawController.finishAutoDraw(controller);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also finishes, so the done and hint buttons return even when the animation stops
        // early.
        AutoDrawController.finishAutoDraw(controller);
    }
}
