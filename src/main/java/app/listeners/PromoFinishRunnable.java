/*
 * Completes a successful purchase on the promo screen. It clears the purchasing state, refreshes
 * the account through the account store, and records the purchase. It then closes the screen with
 * RESULT_OK, carrying any target board or sound id copied from the launching intent.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.boards.AccountStore;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandboyksksb.R;

public final class PromoFinishRunnable implements Runnable {
    public final PurchaseCheckoutListener host;

    public PromoFinishRunnable(PurchaseCheckoutListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.activity.purchasing = false;
        host.activity.loadingHelper.hide();
        AccountStore store = AppUtils.getAccountStore(host.activity.getApplicationContext());
        // The callback is bound to the same store that fetches the account.
        store.getAccountOrFetch(new PromoSubscriptionCallback(store));
        app.image.AppUtils.onPurchaseFinished();
        AppUtils.trackPurchase();
        Intent resultIntent = new Intent();
        // Each extra is copied only when it is present, so the result holds only the ids the
        // caller supplied.
        String targetBoard = host.activity.getIntent().getStringExtra("target_board_id");
        if (targetBoard != null) {
            resultIntent.putExtra("target_board_id", targetBoard);
        }
        String targetSound = host.activity.getIntent().getStringExtra("target_sound_id");
        if (targetSound != null) {
            resultIntent.putExtra("target_sound_id", targetSound);
        }
        // The result is set before finish so that the caller receives it.
        host.activity.setResult(Activity.RESULT_OK, resultIntent);
        host.activity.finish();
        // This replaces the default exit animation with fades.
        host.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
