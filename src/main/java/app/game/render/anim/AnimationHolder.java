/*
 * Holds a scene, a lock, a callback and an animator for update listeners such as
 * RedrawUpdateListener; isRunning and isAnimating both report whether the animator has started or
 * is running.
 */
package app.game.render.anim;

import android.animation.ValueAnimator;

import app.scene.fill.SceneRenderState;

/**
 * Animation object container.
 */
public class AnimationHolder {

    /** Current scene. */
    public final SceneRenderState scene;
    /**
     * Refers to the same object as scene.
     */
    public final SceneRenderState state;
    /** Synchronization lock. */
    public final Object lock;
    /** Callback. */
    public OnFinishCallback callback;
    /** Animation object. */
    public ValueAnimator animator;

    public AnimationHolder(SceneRenderState renderState, Object lock, OnFinishCallback callback) {
        this.scene = renderState;
        this.state = renderState;
        this.lock = lock;
        this.callback = callback;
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
