/*
 * Fills the main screen's search adapter with suggestions as a MatrixCursor, then schedules the
 * autocomplete dropdown task. Nothing happens when the search view is detached or there are no
 * items.
 */
package app.listeners;

import android.database.MatrixCursor;

import java.util.List;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.api.models.SuggestedItemModel;
import sandbox.art.sandbox.api.models.SuggestedModel;

public final class SuggestionsRunnable implements Runnable {
    public final MainScreenActivity activity;
    public final SuggestedModel suggestions;

    public SuggestionsRunnable(MainScreenActivity activity, SuggestedModel suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public final void run() {
        // Updates are skipped for a search view that is no longer attached.
        if (activity.searchView.isAttachedToWindow() && suggestions != null && suggestions.getItems() != null) {
            androidx.cursoradapter.widget.SimpleCursorAdapter adapter = activity.searchAdapter;
            List items = suggestions.getItems();
            if (items != null) {
                // One cursor row per suggestion, as the suggestions adapter expects
                String[] columns = {"_id", "term", "offset", "length"};
                MatrixCursor cursor = new MatrixCursor(columns);
                // The row index becomes the _id column, so the rows are numbered 0, 1, 2 and so
                // on.
                int i = 0;
                for (SuggestedItemModel model : (List<SuggestedItemModel>) items) {
                    // A null offset or length becomes "0". For example, offset 3 with a null
                    // length gives the row {"0", term, "3", "0"} for the first item.
                    cursor.addRow(new String[]{Integer.toString(i), model.getTerm(),
                            String.valueOf(model.getOffset() == null ? 0 : model.getOffset().intValue()),
                            String.valueOf(model.getLength() == null ? 0 : model.getLength().intValue())});
                    i++;
                }
                // changeCursor closes the adapter's previous cursor.
                adapter.changeCursor(cursor);
            }
            // The dropdown task runs 10 ms later, after the new cursor is in place.
            activity.mainHandler.postDelayed(new MainScreenActivity.AutoCompleteDropdownTask(activity), 10L);
        }
    }
}
