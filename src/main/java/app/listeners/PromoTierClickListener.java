/*
 * Starts a purchase on click using tier 1's configured replacement SKU id together with the Sku
 * object captured when the listener was built.
 */
package app.listeners;

import android.view.View;

import org.solovyev.android.checkout.Sku;
import sandbox.art.sandbox.activities.PromoActivity;

public final class PromoTierClickListener implements View.OnClickListener {
    public final PromoActivity activity;
    public final Sku replacement;

    public PromoTierClickListener(PromoActivity activity, Sku replacement) {
        this.activity = activity;
        this.replacement = replacement;
    }

    @Override
    public final void onClick(View view) {
        activity.purchase(activity.promoConfig.offer.tier_1.bundleReplacement.replacement, replacement);
    }
}
