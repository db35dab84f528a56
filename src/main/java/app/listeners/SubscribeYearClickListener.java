/*
 * Click listener for the yearly button. It selects the yearly tier on the in-app activity by its
 * product id, the same id that SubscriptionsLoadedListener looks up.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.InAppActivity;

public final class SubscribeYearClickListener implements View.OnClickListener {
    public final InAppActivity activity;

    public SubscribeYearClickListener(InAppActivity inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTier("art.sandbox.subs.year.test");
    }
}
