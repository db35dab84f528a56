/*
 * Shows a long toast with the message, built from the application context.
 */
package app.listeners;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final String message;

    public ToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity.getApplicationContext(), message, 1).show();
    }
}
