/*
 * Builds and starts the fill-hint waves on the main thread for FillAnimationController. It first
 * cancels any old animations, then creates the pulse, fade and delayed animators, each feeding a
 * fraction into the fill helper. It then starts the set that matches the helper's mode. If the
 * helper is disabled or hidden, it only cancels.
 */
package app.scene.fill;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.game.scene.GameSceneFillHelper;

public final class StartFillTask implements Runnable {
    public final FillAnimationController controller;

    public StartFillTask(FillAnimationController fillAnimationController) {
        this.controller = fillAnimationController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FillAnimationController fillAnimationController = this.controller;
        // The posted cancels capture the old animators before the fields are overwritten below, so
        // they stop the old ones without touching the new ones.
        fillAnimationController.cancelAllAnimations();
        GameSceneFillHelper gameSceneFillHelper = fillAnimationController.fillHelper;
        if (gameSceneFillHelper.enabled && gameSceneFillHelper.visible) {
            ValueAnimator doubleWave = ValueAnimator.ofFloat(0.0f, 1.0f);
            fillAnimationController.doubleWaveAnimator = doubleWave;
            doubleWave.setDuration(150L);
            // Repeat mode 2 is ValueAnimator.REVERSE. A count of 3 gives four 150 ms passes, 0 to
            // 1 and back twice, 600 ms in all.
            fillAnimationController.doubleWaveAnimator.setRepeatMode(2);
            fillAnimationController.doubleWaveAnimator.setRepeatCount(3);
            fillAnimationController.doubleWaveAnimator.addUpdateListener(new HighlightFractionListener(fillAnimationController));
            ValueAnimator fade = ValueAnimator.ofFloat(0.0f, 1.0f);
            fillAnimationController.fadeAnimator = fade;
            fade.setDuration(1300L);
            fillAnimationController.fadeAnimator.setRepeatCount(0);
            fillAnimationController.fadeAnimator.addUpdateListener(new FillFractionListener(fillAnimationController));
            ValueAnimator delay = ValueAnimator.ofFloat(0.0f, 1.0f);
            fillAnimationController.delayAnimator = delay;
            // Starts 350 ms after the others, so its wave trails the fade wave; only the
            // double-wave set includes it.
            delay.setStartDelay(350L);
            fillAnimationController.delayAnimator.setDuration(1300L);
            fillAnimationController.delayAnimator.setRepeatCount(0);
            fillAnimationController.delayAnimator.addUpdateListener(new DelayedFractionListener(fillAnimationController));
            GameSceneFillHelper.MODE mode = fillAnimationController.fillHelper.mode;
            if (mode == GameSceneFillHelper.MODE.DOUBLE_WAVE) {
                fillAnimationController.createDoubleWaveAnimation();
                fillAnimationController.isDoubleWaveRunning = true;
                // Double wave keeps three repeats and the 1300 ms fade.
                fillAnimationController.doubleWaveAnimator.setRepeatCount(3);
                fillAnimationController.fadeAnimator.setDuration(1300);
                fillAnimationController.doubleWaveSet.start();
            } else if (mode == GameSceneFillHelper.MODE.SINGLE_WAVE) {
                fillAnimationController.createSingleWaveAnimation();
                fillAnimationController.isSingleWaveRunning = true;
                // Single wave cuts the pulse to two passes (300 ms) and the fade to 500 ms. A mode
                // other than these two starts nothing.
                fillAnimationController.doubleWaveAnimator.setRepeatCount(1);
                fillAnimationController.fadeAnimator.setDuration(500L);
                fillAnimationController.singleWaveSet.start();
            }
        }
    }
}
