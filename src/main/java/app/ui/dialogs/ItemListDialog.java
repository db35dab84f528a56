/*
 * Shows BoardAction entries by name in an AlertDialog list; ItemSelectListener later matches the
 * tapped name back to an action and runs it. The activity is held weakly, so this object does not
 * keep a finished activity alive.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.widget.ArrayAdapter;


import app.board.actions.BoardAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Shows a dialog with a list of items. */
public class ItemListDialog {
    public ArrayList<BoardAction> items = new ArrayList<>();
    public WeakReference<Activity> activityRef;

    public ItemListDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void showChoices() {
        // Nothing is shown when the activity has been collected or no actions were added.
        if (activityRef.get() == null || items.size() == 0) return;

        Activity activity = activityRef.get();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item);
        for (BoardAction item : items) {
            arrayAdapter.add(item.getName());
        }

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        ItemSelectListener listener = new ItemSelectListener(this, arrayAdapter);
        dialog.setAdapter(arrayAdapter, listener);
        dialog.show();
    }
}
