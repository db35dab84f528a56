package app.listeners;

import android.view.View;

import j.d.a.a.n0;

import sandbox.art.sandbox.activities.PromoActivity;

public final class PromoPurchaseClickListener implements View.OnClickListener {
    public final PromoActivity activity;
    public final n0 item;

    public PromoPurchaseClickListener(PromoActivity promoActivity, n0 purchaseItem) {
        this.activity = promoActivity;
        this.item = purchaseItem;
    }

    @Override
    public final void onClick(View view) {
        PromoActivity promoActivity = this.activity;
        n0 purchaseItem = this.item;
        // Starts the purchase with tier_2's bundle replacement and the item captured at
        // construction. The clicked view is unused.
        promoActivity.startPurchase(promoActivity.campaign.offer.tier_2.bundleReplacement.replacement, purchaseItem);
    }
}
