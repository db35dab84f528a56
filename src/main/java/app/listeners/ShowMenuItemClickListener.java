/*
 * Menu item handler on the main screen that refreshes the board with both arguments null and
 * returns false, leaving the click unconsumed.
 */
package app.listeners;

import android.view.MenuItem;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class ShowMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainScreenActivity activity;

    public ShowMenuItemClickListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.refreshBoard(null, null);
        return false;
    }
}
