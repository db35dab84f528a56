package app.board.actions;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import sandbox.art.sandboyksksb.R;

/**
 * Holds the activity weakly so a pending action does not keep a finished activity alive.
 */
public class BaseBoardAction {
    public WeakReference<Activity> activityRef;

    public BaseBoardAction(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void confirm(Callable<Void> callabe) {
        // If the activity is already gone, no dialog appears and the action never runs.
        if (activityRef.get() == null) {
            return;
        }

        b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(activityRef.get());

        builder.f(R.string.confirmation_dialog_text);
        builder.e(R.string.confirmation_dialog_positive, new ConfirmDialogListener(callabe));
        builder.d(R.string.confirmation_dialog_negative, DismissDialogListener.INSTANCE);
        builder.h();
    }
}
