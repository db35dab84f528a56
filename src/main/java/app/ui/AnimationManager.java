/*
 * Loops Lottie animations per view, keeping one state entry per view id. startAnimation registers
 * the view, sets its repeat flag and calls playAnimation, which restarts the view and attaches a
 * listener that replays it at each end while repeat stays set. stopAnimation only clears the flag,
 * so the loop stops at the next end. stopAll cancels every view at once and empties the map. The
 * progress-named methods forward to one of these two calls.
 */
package app.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Handles repeatable animations.
 */
public class AnimationManager {
    /**
     * Keyed by the view's getId(), so two views with the same id share one entry.
     */
    public final Map<Integer, AnimationState> animations = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public AnimationManager() {
    }

    /**
     * Cleans up all pending or running animations.
     */
    public void stopAll() {
        // Listeners are removed before cancelling so the replay listener cannot run for a view
        // whose entry is about to be cleared.
        for (Map.Entry<Integer, AnimationState> entry : animations.entrySet()) {
            AnimationState state = entry.getValue();
            final LottieAnimationView view = state.view;
            state.repeat = false;
            view.removeAllAnimatorListeners();
            view.cancelAnimation();
            view.setProgress(0.0F);
        }
        animations.clear();
    }

    /**
     * Does nothing for a key with no registered state; a view that is already running is reset to
     * progress 0 before it plays again.
     */
    public final void playAnimation(final int key, final boolean delay) {
        final AnimationState state = animations.get(key);
        if (state == null) {
            return;
        }

        final LottieAnimationView view = state.view;
        if (view.isAnimating()) {
            view.removeAllAnimatorListeners();
            view.cancelAnimation();
            view.setProgress(0.0F);
        }

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // If repeat was cleared before this pass began, the pass is cancelled as soon as
                // it starts.
                if (!state.repeat) {
                    view.cancelAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Replays only when repeat is still set, delay is true and the pass lasted at
                // least 100 ms. For example, start 5000 and end 5080 give 80 ms, so the view
                // resets to progress 0 instead of looping. With delay false, the view never loops.
                state.endTime = SystemClock.elapsedRealtime();
                if (state.repeat && delay && (((state.endTime - state.startTime) >= 100) ? 1 : 0) != 0) {
                    playAnimation(key, delay);
                } else {
                    state.view.setProgress(0.0F);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // Removing old listeners first keeps a single replay listener attached. startTime is taken
        // just before play, so the end check measures only this pass.
        view.removeAllAnimatorListeners();
        state.startTime = SystemClock.elapsedRealtime();
        view.addAnimatorListener(listener);
        view.playAnimation();
    }

    /**
     * Starts animation loop.
     *
     * @param view  Animation view.
     * @param delay Should animation loop.
     */
    public void startAnimation(LottieAnimationView view, boolean delay) {
        if (view == null) {
            return;
        }

        // An existing state is reused; a new one is created with repeat already true.
        AnimationState state = animations.get(view.getId());
        if (state == null) {
            state = new AnimationState(view, true);
            animations.put(view.getId(), state);
        }
        // Needed for a reused state whose flag an earlier stopAnimation cleared.
        state.repeat = true;
        playAnimation(view.getId(), delay);
    }

    /**
     * Marks looping animation to stop, but does not stop already running animation.
     *
     * @param view Animation view.
     */
    public void stopAnimation(LottieAnimationView view) {
        if (view == null) {
            return;
        }

        AnimationState animation = animations.get(view.getId());
        if (animation == null) {
            return;
        }
        // When the current pass ends, its listener then resets progress to 0 rather than
        // replaying.
        animation.repeat = false;
    }

    /*
     * The progress calls of the share and wallpaper buttons: each start loops the button's
     * animation while work runs, each finish lets the running loop end.
     */
    public void showProgress(LottieAnimationView view, boolean delay) {
        startAnimation(view, delay);
    }

    public void setProgress(LottieAnimationView view, boolean delay) {
        startAnimation(view, delay);
    }

    public void startProgress(LottieAnimationView view, boolean delay) {
        startAnimation(view, delay);
    }

    public void setLoading(LottieAnimationView view, boolean delay) {
        startAnimation(view, delay);
    }

    public void animate(LottieAnimationView view) {
        stopAnimation(view);
    }

    public void finish(LottieAnimationView view) {
        stopAnimation(view);
    }

    public void finishProgress(LottieAnimationView view) {
        stopAnimation(view);
    }

    public void hideProgress(LottieAnimationView view) {
        stopAnimation(view);
    }

    public void stopProgress(LottieAnimationView view) {
        stopAnimation(view);
    }

    /**
     * Equality and hash use only the view's id, the same value used as the map key.
     */
    public static class AnimationState {
        public LottieAnimationView view;
        public long startTime;
        public long endTime;
        public boolean repeat;

        public AnimationState(LottieAnimationView view, boolean repeat) {
            this.view = view;
            this.repeat = repeat;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof AnimationState)) {
                return false;
            }

            return ((AnimationState) obj).view.getId() == view.getId();
        }

        @Override
        public int hashCode() {
            return Objects.hash(view.getId());
        }
    }
}
