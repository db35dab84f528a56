package app.listeners;

import java.util.Iterator;

import org.solovyev.android.checkout.Purchase;

import j.d.a.a.u.b_2;
import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandboyksksb.R;
import g.c.e0.Consumer;

/**
 * Restores the first purchase in PURCHASED state, or reports that there is no active subscription.
 */
public final class PromoRestorePurchaseConsumer implements Consumer {
    public final PromoActivity activity;

    public PromoRestorePurchaseConsumer(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        b_2 product = (b_2) object;
        Iterator<Purchase> iterator = product.a().iterator();
        Purchase purchase;
        // Find the first purchase in the PURCHASED state
        do {
            if (!iterator.hasNext()) {
                purchase = null;
                break;
            }
            purchase = iterator.next();
        } while (purchase.state != Purchase.State.PURCHASED);
        if (purchase != null) {
            activity.onPurchaseRestored(purchase.d, purchase.a);
        } else {
            // The progress view is hidden only here; the restore path leaves it to
            // onPurchaseRestored.
            activity.progressView.hide();
            activity.showMessage(activity.getResources().getString(R.string.in_app_progress_restore_no_active_sub));
        }
    }
}
