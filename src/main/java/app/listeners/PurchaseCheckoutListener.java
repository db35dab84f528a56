/*
 * Purchase request listener for the promo screen. On an error it clears the purchasing flag, hides
 * loading and may show an error. On success it logs in with the purchase token and SKU.
 */
package app.listeners;

import org.solovyev.android.checkout.Purchase;

import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandboyksksb.R;

public class PurchaseCheckoutListener extends org.solovyev.android.checkout.EmptyRequestListener {
    public final PromoActivity activity;

    public PurchaseCheckoutListener(PromoActivity activity) {
        this.activity = activity;
    }

    // error is a response code of the billing library
    @Override
    public void onError(int error, Exception e) {
        activity.purchasing = false;
        activity.loadingHelper.hide();
        // Code 6 shows the default error with no message, 7 shows the already-owned text and 2
        // shows the no-internet text; any other code only resets the flag and hides loading.
        if (error == 6) {
            PromoActivity.showError(activity, null);
        } else if (error == 7) {
            PromoActivity.showError(activity, new Throwable(activity.getResources().getString(R.string.in_app_progress_error_already_own)));
        } else if (error == 2) {
            PromoActivity.showError(activity, new Throwable(activity.getResources().getString(R.string.default_error_no_internet)));
        }
    }

    @Override
    public void onSuccess(Object p) {
        Purchase purchase = ((Purchase) p);
        activity.login(purchase.token, purchase.sku);
    }
}
