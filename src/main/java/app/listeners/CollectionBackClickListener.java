/*
 * Back-button handler for the collection screen that ends title editing while the title has focus,
 * and closes the screen otherwise.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionBackClickListener implements View.OnClickListener {
    public final CollectionActivity activity;

    public CollectionBackClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Checking focus first stops a back tap during title editing from finishing the activity.
        if (activity.editTitle.hasFocus()) {
            activity.finishEditing();
        } else {
            activity.finish();
        }
    }
}
