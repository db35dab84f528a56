package app.listeners;

import sandbox.art.sandbox.activities.InAppActivity;

public final class InAppErrorTask implements Runnable {
    public final InAppActivity.PurchaseCallback callback;
    public final Throwable error;

    public InAppErrorTask(InAppActivity.PurchaseCallback purchaseCallback, Throwable error) {
        this.callback = purchaseCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        // Forwards the stored error to onPurchaseError for the callback's activity.
        InAppActivity.onPurchaseError(this.callback.activity, this.error);
    }
}
