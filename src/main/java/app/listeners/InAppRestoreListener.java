package app.listeners;

import java.util.Iterator;
import java.util.Objects;

import org.solovyev.android.checkout.Purchase;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandboyksksb.R;

public final class InAppRestoreListener implements j.d.a.a.u.a_2 {
    public final InAppActivity activity;

    public InAppRestoreListener(InAppActivity inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public final void a(j.d.a.a.u.c_2 result) {
        InAppActivity inAppActivity = this.activity;
        Objects.requireNonNull(inAppActivity);
        Purchase purchase = null;
        // Only the first subscription in PURCHASED state is used; any others are ignored.
        Iterator it = result.a("subs").a().iterator();
        while (true) {
            if (it.hasNext()) {
                Purchase candidate = (Purchase) it.next();
                if (candidate.c == Purchase.State.PURCHASED) {
                    purchase = candidate;
                    break;
                }
            } else {
                break;
            }
        }
        if (purchase != null) {
            inAppActivity.sendPurchase(purchase.d, purchase.a);
        } else {
            // Without an active subscription, the indicator is hidden here. On success it is left
            // as is for sendPurchase.
            inAppActivity.loadingIndicator.hide();
            inAppActivity.showError(inAppActivity.getResources().getString(R.string.in_app_progress_restore_no_active_sub));
        }
    }
}
