/*
 * Restores a purchase from a received billing product. The first purchase in the PURCHASED state
 * is handed to the activity with its token and SKU; when none exists, the loading indicator is
 * hidden and a no-active-subscription message is shown.
 */
package app.listeners;

import java.util.Iterator;

import org.solovyev.android.checkout.Purchase;

import org.solovyev.android.checkout.Inventory.Product;
import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandboyksksb.R;
import io.reactivex.functions.Consumer;

public final class PromoRestorePurchaseConsumer implements Consumer {
    public final PromoActivity activity;

    public PromoRestorePurchaseConsumer(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        Product product = (Product) object;
        Iterator<Purchase> iterator = product.getPurchases().iterator();
        Purchase purchase;
        // Find the first purchase in the PURCHASED state
        do {
            // Running out of purchases sets purchase to null, which covers an empty list too.
            // Example: states [CANCELLED, PURCHASED] stop on the second.
            if (!iterator.hasNext()) {
                purchase = null;
                break;
            }
            purchase = iterator.next();
        } while (purchase.state != Purchase.State.PURCHASED);
        if (purchase != null) {
            activity.onPurchaseRestored(purchase.token, purchase.sku);
        } else {
            activity.loadingHelper.hide();
            activity.showMessage(activity.getResources().getString(R.string.in_app_progress_restore_no_active_sub));
        }
    }
}
