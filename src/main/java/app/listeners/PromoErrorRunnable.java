/*
 * Handles a failed purchase on the promo screen by clearing the purchasing flag, hiding loading
 * and showing the error.
 */
package app.listeners;

import sandbox.art.sandbox.activities.PromoActivity;

public final class PromoErrorRunnable implements Runnable {
    public final PurchaseCheckoutListener host;
    public final Throwable error;

    public PromoErrorRunnable(PurchaseCheckoutListener host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public final void run() {
        // The same reset steps open PromoFinishRunnable, so both outcomes leave the screen out of
        // the purchasing state.
        host.activity.purchasing = false;
        host.activity.loadingHelper.hide();
        PromoActivity.showError(host.activity, error);
    }
}
