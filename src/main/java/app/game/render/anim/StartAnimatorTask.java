/*
 * Runnable that starts the controller's animator on whichever thread runs it.
 */
package app.game.render.anim;

public final class StartAnimatorTask implements Runnable {
    public final AnimationController controller;

    public StartAnimatorTask(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.animator.start();
    }
}
