/*
 * Deferred step on the main screen that jumps the pager to page 1 without animation and syncs the
 * indicator, unless returning from settings. In both cases it then clears the settingsReturned
 * flag.
 */
package app.listeners;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class PagerResetRunnable implements Runnable {
    public final MainScreenActivity activity;

    public PagerResetRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.settingsReturned) {
            activity.pager.setCurrentItem(1, false);
            activity.pageIndicator.setPosition(1);
        }
        activity.settingsReturned = false;
    }
}
