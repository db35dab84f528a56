package app.ui.drawing.buttons;

import android.view.View;

/**
 * Switches the done button to the auto-draw LottieAnimationView and starts the animation.
 *
 * @see AutoDrawController
 */
public final class AutoDrawStarter implements Runnable {
    public final AutoDrawController controller;

    public AutoDrawStarter(AutoDrawController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Done and hint are hidden so only the animation view shows in their place.
        controller.doneButton.setVisibility(View.GONE);
        controller.hintButton.setVisibility(View.GONE);
        controller.animationView.setVisibility(View.VISIBLE);
        // A new end listener is added on every run.
        controller.animationView.addAnimatorListener(new AutoDrawEndListener(controller));
        controller.animationView.playAnimation();
    }
}
