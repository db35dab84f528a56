/*
 * Runnable that stops an animator on whatever thread runs it, and does nothing for null.
 */
package app.scene.fill;

import android.animation.Animator;

public final class CancelAnimatorTask implements Runnable {
    public final Animator animator;

    public CancelAnimatorTask(Animator animator) {
        this.animator = animator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Animator animator = this.animator;
        if (animator != null) {
            // Listeners are removed before end() so that end callbacks, such as the wave restart
            // loops, cannot start the animation again. end() jumps to the final value, and any
            // exception is logged through Timber instead of escaping the runnable.
            animator.removeAllListeners();
            if (animator.isRunning()) {
                try {
                    animator.end();
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
            }
        }
    }
}
