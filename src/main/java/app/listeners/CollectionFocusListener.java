/*
 * Reacts to focus changes on a collection view by hiding the search menu item and showing the gray
 * overlay when focus arrives.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionFocusListener implements View.OnFocusChangeListener {
    public final CollectionActivity activity;

    public CollectionFocusListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchMenuItem.setVisible(false);
            // 0 is View.VISIBLE.
            activity.grayOverlay.setVisibility(0);
        }
        // This runs on focus loss as well as on focus gain.
        activity.showKeyboard();
    }
}
