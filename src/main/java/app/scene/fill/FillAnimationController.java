/*
 * Runs the looping fill-hint waves on the main thread. startFill posts a StartFillTask, which
 * builds three value animators and groups them in an AnimatorSet chosen by the helper's mode. The
 * animators write fractions into the GameSceneFillHelper and request frames. If a set ends while
 * its running flag is still true, it is rebuilt from the same animators and restarted on the next
 * main-loop turn. cancelAllAnimations clears both flags and posts cancels, which ends the loop.
 */
package app.scene.fill;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import app.game.render.GameSceneObserver;
import app.game.render.PaintToolBase;
import sandbox.art.sandbox.game.scene.GameSceneFillHelper;

public class FillAnimationController implements GameSceneFillHelper.FillHost {
    public ValueAnimator delayAnimator;
    public ValueAnimator doubleWaveAnimator;
    public AnimatorSet doubleWaveSet;
    public ValueAnimator fadeAnimator;
    public final GameSceneFillHelper fillHelper;
    /**
     * All starts, restarts and cancels are posted to this handler, so they run on the main looper
     * in the order they were posted.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean isDoubleWaveRunning;
    public volatile boolean isSingleWaveRunning;
    public final GameSceneObserver listener;
    public AnimatorSet singleWaveSet;

    public FillAnimationController(GameSceneFillHelper gameSceneFillHelper, GameSceneObserver gameSceneObserver) {
        this.fillHelper = gameSceneFillHelper;
        this.listener = gameSceneObserver;
        // Registers itself as the helper's host so the helper can call startFill; the mode starts
        // as double wave.
        gameSceneFillHelper.host = this;
        gameSceneFillHelper.setMode(GameSceneFillHelper.MODE.DOUBLE_WAVE);
    }

    public final void createDoubleWaveAnimation() {
        this.doubleWaveSet = new AnimatorSet();
        this.doubleWaveSet.setInterpolator(new DecelerateInterpolator());
        // The pulse, the fade and the delayed wave all start together. The set lasts as long as
        // its longest child, the delayed wave at 350 ms plus 1300 ms. The interpolator applies to
        // all three children.
        this.doubleWaveSet.play(this.doubleWaveAnimator).with(this.fadeAnimator).with(this.delayAnimator);
        this.doubleWaveSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ((PaintToolBase) FillAnimationController.this.listener).requestRender();
                // A new set is built and started only while the flag is set; once the flag is
                // cleared, the loop ends here.
                if (FillAnimationController.this.isDoubleWaveRunning) {
                    FillAnimationController.this.createDoubleWaveAnimation();
                    FillAnimationController.this.handler.post(new RestartWaveTask(FillAnimationController.this));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    public final void createSingleWaveAnimation() {
        this.singleWaveSet = new AnimatorSet();
        this.singleWaveSet.setInterpolator(new DecelerateInterpolator());
        // Unlike the double wave, this set leaves out the delayed animator, and it requests a
        // render only when the loop continues.
        this.singleWaveSet.play(this.doubleWaveAnimator).with(this.fadeAnimator);
        this.singleWaveSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (FillAnimationController.this.isSingleWaveRunning) {
                    ((PaintToolBase) FillAnimationController.this.listener).requestRender();
                    FillAnimationController.this.createSingleWaveAnimation();
                    FillAnimationController.this.handler.post(new RestartSingleWaveTask(FillAnimationController.this));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    public final void cancelAllAnimations() {
        // Flags are cleared before the cancels are posted, so a set that still ends cannot restart
        // itself. Each CancelAnimatorTask holds the animator it was given, so animators created
        // later by StartFillTask keep running.
        this.isDoubleWaveRunning = false;
        cancelAnimator(this.doubleWaveSet);
        this.isSingleWaveRunning = false;
        cancelAnimator(this.singleWaveSet);
        cancelAnimator(this.doubleWaveAnimator);
        cancelAnimator(this.fadeAnimator);
        cancelAnimator(this.delayAnimator);
    }

    public final void cancelAnimator(Animator animator) {
        this.handler.post(new CancelAnimatorTask(animator));
    }

    @Override // sandbox.art.sandbox.game.scene.GameSceneFillHelper.OnFillListener
    public void startFill() {
        this.handler.post(new StartFillTask(this));
    }
}
