/*
 * Owns at most one PopupDone for an activity: showAfterDelay creates it and shows its loading
 * state after the given delay, while hide and dismissPopup dismiss it and drop the reference so a
 * later showAfterDelay builds a fresh one.
 */
package app.ui.dialogs;

import android.app.Activity;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public class PopupController {
    public Activity activity;
    public PopupDone popup;

    public PopupController(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        dismissPopup();
        // After release, a later showAfterDelay would build the popup with a null activity.
        activity = null;
    }

    public void dismissPopup() {
        if (popup == null) return;
        popup.dismiss();
        popup = null;
    }

    public void hide() {
        dismissPopup();
    }

    public void showAfterDelay(int delayMs) {
        if (popup != null) return;
        popup = new PopupDone(activity, true);
        popup.handler.postDelayed(popup::showLoading, delayMs);
    }
}
