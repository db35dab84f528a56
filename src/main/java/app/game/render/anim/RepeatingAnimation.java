package app.game.render.anim;

import android.animation.ValueAnimator;

import app.board.render.BoardRenderer;
import app.scene.fill.SceneRenderState;

/**
 * Repeating animation object.
 */
public class RepeatingAnimation {

    /** Current scene. */
    public final SceneRenderState scene;
    /** Renderer. */
    public final BoardRenderer renderer;
    /** Callback. */
    public final OnFinishCallback callback;
    /** Animation object. */
    public ValueAnimator animator;

    /**
     * The observer must be an AnimationCallbackHolder, because PulseUpdateListener casts it.
     */
    public RepeatingAnimation(BoardRenderer renderer, SceneRenderState scene, Observer observer, OnFinishCallback callback) {
        this.renderer = renderer;
        this.scene = scene;
        this.observer = observer;
        this.callback = callback;
    }

    /**
     * Provides the host game to the pulse listener.
     */
    public final Observer observer;

    /**
     * @return true if animation is running.
     */
    public boolean isAnimating() {
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    /**
     * Starts a repeating pulse animation.
     * <p/>
     * It doesn't restart the animation if it's already running.
     */
    public void start() {
        // Does nothing when neither layer exists or a pulse is already running, so repeated calls
        // never stack animators.
        boolean needsPulse = renderer.hasExtraLayer() || renderer.hasOverlay();
        if (needsPulse && !isAnimating()) {
            // The full int range is used only so that ticks keep coming. The values themselves are
            // never read.
            animator = ValueAnimator.ofInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
            // Only the first run waits 150 ms. The infinite RESTART repeats follow without a
            // delay.
            animator.setStartDelay(150);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new PulseUpdateListener(this));
            animator.start();
        }
    }

    /**
     * Marker for the object that owns the host game.
     */
    public interface Observer {}

}
