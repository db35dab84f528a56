/*
 * Opens InAppActivity in recovery mode, with a fade transition, when the dialog's recover button
 * is clicked.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandboyksksb.R;

public final class MainScreenRecoveryDialogListener implements DialogInterface.OnClickListener {
    public final MainScreenActivity activity;

    public MainScreenRecoveryDialogListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Skipped when the activity is finishing or InAppActivity's click throttle reports a click
        // too soon after the last one, so rapid taps don't start it twice.
        if (!activity.isFinishing() && !InAppActivity.clickThrottle.isTooSoon()) {
            Intent intent = new Intent(activity, InAppActivity.class);
            intent.putExtra("target_recovery", true);
            // The result comes back to the activity's onActivityResult under request code 704.
            activity.startActivityForResult(intent, 704);
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }
}
