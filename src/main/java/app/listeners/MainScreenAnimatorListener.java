/*
 * Animator listener on the main screen. Ending or cancelling the animation calls
 * showStartupDialogs, and each repeat adds one to repeatIndex.
 */
package app.listeners;

import android.animation.Animator;

import sandbox.art.sandbox.activities.MainScreenActivity;

public class MainScreenAnimatorListener implements Animator.AnimatorListener {
    public final MainScreenActivity activity;

    public MainScreenAnimatorListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showStartupDialogs();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.showStartupDialogs();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        ++activity.repeatIndex;
    }
}
