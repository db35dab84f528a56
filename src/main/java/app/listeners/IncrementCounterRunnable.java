package app.listeners;

import g.c.e0.a_2;

import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * Each run adds one to apiRetryCount.
 */
public final class IncrementCounterRunnable implements a_2 {
    public final MainScreenActivity activity;

    public IncrementCounterRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ++activity.apiRetryCount;
    }
}
