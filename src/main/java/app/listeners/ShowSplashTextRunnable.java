/*
 * Rx Action that, when run, sets the main screen's splash text view to VISIBLE and does nothing
 * else.
 */
package app.listeners;

import android.view.View;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class ShowSplashTextRunnable implements Action {
    public final MainScreenActivity activity;

    public ShowSplashTextRunnable(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void run() {
        this.activity.splashText.setVisibility(View.VISIBLE);
    }
}
