/*
 * Click listener that ignores the clicked view and asks the in-app purchase activity to restore
 * purchases on every click.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.InAppActivity;

public final class InAppClickListener implements View.OnClickListener {
    public final InAppActivity activity;

    public InAppClickListener(InAppActivity inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.restorePurchases();
    }
}
