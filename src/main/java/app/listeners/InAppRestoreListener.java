/*
 * Inventory callback for restoring a subscription. It scans the purchases of the "subs" product
 * for the first one in PURCHASED state. If one is found, its token and sku go to sendPurchase.
 * Otherwise the loading indicator is hidden and a no-active-subscription message is shown.
 */
package app.listeners;

import java.util.Iterator;
import java.util.Objects;

import org.solovyev.android.checkout.Purchase;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandboyksksb.R;

public final class InAppRestoreListener implements org.solovyev.android.checkout.Inventory.Callback {
    public final InAppActivity activity;

    public InAppRestoreListener(InAppActivity inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public final void onLoaded(org.solovyev.android.checkout.Inventory.Products result) {
        InAppActivity inAppActivity = this.activity;
        Objects.requireNonNull(inAppActivity);
        Purchase purchase = null;
        Iterator it = result.get("subs").getPurchases().iterator();
        while (true) {
            if (it.hasNext()) {
                Purchase candidate = (Purchase) it.next();
                // Purchases in any other state are passed over. Only the first PURCHASED purchase,
                // in iteration order, is used.
                if (candidate.state == Purchase.State.PURCHASED) {
                    purchase = candidate;
                    break;
                }
            } else {
                break;
            }
        }
        if (purchase != null) {
            inAppActivity.sendPurchase(purchase.token, purchase.sku);
        } else {
            // The indicator is hidden only on this path. On the success path it is not hidden
            // here.
            inAppActivity.loadingIndicator.hide();
            inAppActivity.showError(inAppActivity.getResources().getString(R.string.in_app_progress_restore_no_active_sub));
        }
    }
}
