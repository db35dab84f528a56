/*
 * Shows a message in a toast styled with the error background, built from the application context
 * so it does not hold the activity.
 */
package app.listeners;

import android.widget.Toast;

import sandbox.art.sandboyksksb.R;

public final class ErrorToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final String message;

    public ErrorToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // The toast is created with LENGTH_LONG (1), and setDuration(0) then makes it
        // LENGTH_SHORT.
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, 1);
        toast.setDuration(0);
        // The background is replaced on the toast's own view before it is shown.
        toast.getView().setBackgroundResource(R.drawable.error_toast_background);
        toast.show();
    }
}
