package app.game.render.anim;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import app.scene.fill.SceneRenderState;

/**
 * Animation object container.
 * <p>Launches a redraw request when animation is finished.</p>
 */
public class AnimationController {

    /** Current scene. */
    public final SceneRenderState scene;
    /** Synchronization lock. */
    public final Object lock;
    /** Callback. */
    public final OnFinishCallback callback;
    /** Animation object. */
    public ValueAnimator animator;
    /** Application handler. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The animator starts out non-null, so start and cancel tasks can use it directly.
     */
    public AnimationController(SceneRenderState renderState, Object lock, OnFinishCallback callback) {
        this.scene = renderState;
        this.lock = lock;
        this.callback = callback;
        // An empty animator that callers configure before it is started.
        animator = new ValueAnimator();
    }

    /**
     * Clears the pending pan state and notifies the callback.
     */
    public final void finishAnimation() {
        // Clears readiness and the pan target under the lock. The callback is made after the lock
        // is released.
        synchronized (lock) {
            scene.isReady = false;
            scene.layerHolder = null;
        }
        callback.onFinish();
    }

    /**
     * @return true if animation is running.
     */
    public boolean isAnimating() {
        // isStarted() also covers the start-delay period.
        return animator != null && (animator.isStarted() || animator.isRunning());
    }
}
