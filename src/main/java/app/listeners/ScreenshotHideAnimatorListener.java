/*
 * Runs when the screenshot hide animation ends. It drops MainRunnerActivity's shared static cached
 * screenshot and sets the main screen's screenshot view to GONE.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sandbox.art.sandbox.activities.MainRunnerActivity;
import sandbox.art.sandbox.activities.MainScreenActivity;

public class ScreenshotHideAnimatorListener extends AnimatorListenerAdapter {
    public final MainScreenActivity activity;

    public ScreenshotHideAnimatorListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MainRunnerActivity.cachedScreenshot = null;
        activity.screenshot.setVisibility(View.GONE);
    }
}
