/*
 * Holds an in-app activity and an error so they can be shown later. When run, it passes both to
 * the static InAppActivity.showError.
 */
package app.listeners;

import sandbox.art.sandbox.activities.InAppActivity;

public final class InAppErrorTask implements Runnable {
    public final InAppActivity callback;
    public final Throwable error;

    public InAppErrorTask(InAppActivity purchaseCallback, Throwable error) {
        this.callback = purchaseCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        InAppActivity.showError(this.callback, this.error);
    }
}
