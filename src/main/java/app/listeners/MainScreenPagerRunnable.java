/*
 * Moves the main screen pager to page index 2.
 */
package app.listeners;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class MainScreenPagerRunnable implements Runnable {
    public final MainScreenActivity activity;

    public MainScreenPagerRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pager.setCurrentItem(2);
        // The indicator is set separately so it stays on the same index as the pager.
        activity.pageIndicator.setPosition(2);
    }
}
