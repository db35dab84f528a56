/*
 * Handles the dialog's later button by incrementing IGNORE_EVENTS_COUNT and dismissing the dialog;
 * after three such clicks RatePrompt.showIfNeeded no longer prompts.
 */
package app.ui;

import android.content.DialogInterface;

public final class RateIgnoreListener implements DialogInterface.OnClickListener {
    public final RatePrompt prompt;

    public RateIgnoreListener(RatePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RatePrompt host = prompt;
        int cntIgnoreEvents = host.prefs.getInt("IGNORE_EVENTS_COUNT", 0);
        host.prefs.edit().putInt("IGNORE_EVENTS_COUNT", ++cntIgnoreEvents).apply();

        dialog.dismiss();
    }
}
