/*
 * Action that adds one to the main screen's apiRetryCount each time it runs; nothing here resets
 * the count.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class IncrementCounterRunnable implements Action {
    public final MainScreenActivity activity;

    public IncrementCounterRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ++activity.apiRetryCount;
    }
}
