/*
 * On subscription, asks the promo screen's loading helper to show its indicator after 300 ms.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.PromoActivity;

public final class PromoDelayConsumer implements Consumer<Disposable> {
    public final PromoActivity activity;

    public PromoDelayConsumer(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Disposable d) {
        // PromoErrorRunnable and PromoFinishRunnable hide this indicator again.
        activity.loadingHelper.showAfterDelay(300);
    }
}
