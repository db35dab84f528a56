package app.game.render.anim;

import android.animation.ValueAnimator;
import android.util.Pair;

import app.scene.fill.SceneRenderState;

/**
 * Touch animation object.
 */
public class TapAnimation {

    /** Current scene. */
    public final SceneRenderState scene;
    public final SceneRenderState state;
    /** Callback. */
    public final OnFinishCallback callback;
    /** Animation object. */
    public ValueAnimator animator;
    /** Touch point. */
    public Pair<Integer, Integer> position;

    public TapAnimation(SceneRenderState renderState, OnFinishCallback callback) {
        this.scene = renderState;
        this.state = renderState;
        this.callback = callback;
    }

    /**
     * Clears the touch point and cancels a running animation.
     */
    public void reset() {
        // The position is always cleared. The animator is cancelled and nulled only while it is
        // animating.
        position = null;
        if (isAnimating()) {
            // Update listeners are removed first, so no progress callback fires during the cancel.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * @return true if animation is running.
     */
    public final boolean isAnimating() {
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    public final boolean isRunning() {
        return isAnimating();
    }
}
