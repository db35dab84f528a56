/*
 * Saves the edited collection title and closes the editor when the toolbar item is clicked, but
 * only if the activity reports the title as valid; an invalid title leaves the editor open.
 */
package app.listeners;

import android.view.MenuItem;

import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionToolbarMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CollectionActivity activity;

    public CollectionToolbarMenuListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        if (activity.isTitleValid()) {
            activity.saveTitle();
            activity.closeTitleEditor();
        }
        return false;
    }
}
