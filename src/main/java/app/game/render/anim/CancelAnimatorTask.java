/*
 * Runnable that stops the controller's animator. Listeners are removed first, so the end callback
 * fired by cancel does not call finishAnimation a second time. Exceptions from cancel are logged.
 */
package app.game.render.anim;

import util.log.Logger;

public final class CancelAnimatorTask implements Runnable {
    public final AnimationController controller;

    public CancelAnimatorTask(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.animator != null) {
            controller.animator.removeAllListeners();
            if (controller.animator.isRunning()) {
                try {
                    controller.animator.cancel();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }
}
