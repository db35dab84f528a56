/*
 * Completion action that hides the main screen's API loading layout by zeroing its alpha and
 * setting it GONE, so it no longer takes layout space or receives touches.
 */
package app.listeners;

import android.view.View;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class HideApiLoadingRunnable implements Action {
    public final MainScreenActivity activity;

    public HideApiLoadingRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.apiLoadingLayout.setAlpha(0f);
        activity.apiLoadingLayout.setVisibility(View.GONE);
    }
}
