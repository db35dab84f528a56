/*
 * Handles the keyboard action on the collection title field. A valid title is saved and editing
 * ends, and an invalid title consumes the action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionEditorActionListener implements TextView.OnEditorActionListener {
    public final CollectionActivity activity;

    public CollectionEditorActionListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE, and other actions return false untouched.
        if (actionId == 6) {
            if (activity.isTitleValid()) {
                activity.saveTitle();
                activity.finishEditing();
            } else {
                // Returning true marks the Done action as handled, so nothing is saved and the
                // default Done handling does not run.
                handled = true;
            }
        }
        // Valid titles still return false, which lets the default Done handling run after the
        // save.
        return handled;
    }
}
