/*
 * Fades the main screen's API loading layout out over 200 ms, after first stopping any animation
 * already running on it.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.HideLoadingAnimatorListener;

public final class ApiLoadingHideAction implements Action {
    public final MainScreenActivity activity;

    public ApiLoadingHideAction(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    @Override
    public final void run() {
        MainScreenActivity mainScreenActivity = this.activity;
        // The old listener is cleared before cancel, so cancelling a running animation fires none
        // of its callbacks. HideLoadingAnimatorListener then handles only this fade.
        mainScreenActivity.apiLoadingLayout.animate().setListener(null);
        mainScreenActivity.apiLoadingLayout.animate().cancel();
        mainScreenActivity.apiLoadingLayout.animate().alpha(0.0f).setListener(new HideLoadingAnimatorListener(mainScreenActivity)).setDuration(200).start();
    }
}
