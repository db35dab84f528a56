/*
 * Click handler that starts a promo purchase of the captured Sku. The first argument is read from
 * promoConfig.offer.tier_2.bundleReplacement.replacement at click time, so it follows the config
 * as it is when clicked, not as it was at construction.
 */
package app.listeners;

import android.view.View;

import org.solovyev.android.checkout.Sku;

import sandbox.art.sandbox.activities.PromoActivity;

public final class PromoPurchaseClickListener implements View.OnClickListener {
    public final PromoActivity activity;
    public final Sku item;

    public PromoPurchaseClickListener(PromoActivity promoActivity, Sku purchaseItem) {
        this.activity = promoActivity;
        this.item = purchaseItem;
    }

    @Override
    public final void onClick(View view) {
        PromoActivity promoActivity = this.activity;
        Sku purchaseItem = this.item;
        promoActivity.purchase(promoActivity.promoConfig.offer.tier_2.bundleReplacement.replacement, purchaseItem);
    }
}
