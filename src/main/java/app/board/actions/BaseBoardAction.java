/*
 * Base for board actions. It keeps the activity through a weak reference, so an action object does
 * not stop the activity from being garbage collected. Its confirm method shows a yes/no dialog and
 * runs the given callable only when the positive button is pressed.
 */
package app.board.actions;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import sandbox.art.sandboyksksb.R;

public class BaseBoardAction {
    public WeakReference<Activity> activityRef;

    public BaseBoardAction(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void confirm(Callable<Void> callabe) {
        // When the activity has already been collected, no dialog is shown and the callable never
        // runs.
        if (activityRef.get() == null) {
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activityRef.get());

        builder.setTitle(R.string.confirmation_dialog_text);
        builder.setPositiveButton(R.string.confirmation_dialog_positive, new ConfirmDialogListener(callabe));
        builder.setNegativeButton(R.string.confirmation_dialog_negative, DismissDialogListener.INSTANCE);
        builder.show();
    }
}
