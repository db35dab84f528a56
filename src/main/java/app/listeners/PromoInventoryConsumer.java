package app.listeners;

import j.d.a.a.n0;
import j.d.a.a.u.b_2;
import sandbox.art.sandbox.activities.PromoActivity;
import g.c.e0.Consumer;

/**
 * Sets up both promo tiers from the inventory, each with its own original and replacement
 * products.
 */
public final class PromoInventoryConsumer implements Consumer {
    public final PromoActivity activity;

    public PromoInventoryConsumer(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        b_2 product = (b_2) object;
        n0 original1 = product.b(activity.promoConfig.offer.tier_1.bundleReplacement.original);
        n0 replacement1 = product.b(activity.promoConfig.offer.tier_1.bundleReplacement.replacement);
        // A tier is set up only when both products resolve. Otherwise its button and text keep
        // what they had.
        if (original1 != null && replacement1 != null) {
            activity.buttonTier1.setOnClickListener(new PromoTierClickListener(activity, replacement1));
            // The button shows the replacement's b, the helper text the original's b.
            activity.buttonTier1.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_1.actionButton.title.text, replacement1.b));
            activity.textTier1.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_1.helperText.text, original1.b));
        }
        n0 original2 = product.b(activity.promoConfig.offer.tier_2.bundleReplacement.original);
        n0 replacement2 = product.b(activity.promoConfig.offer.tier_2.bundleReplacement.replacement);
        if (original2 != null && replacement2 != null) {
            activity.buttonTier2.setOnClickListener(new PromoSecondTierClickListener(activity, replacement2));
            activity.buttonTier2.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_2.actionButton.title.text, replacement2.b));
            activity.textTier2.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_2.helperText.text, original2.b));
        }
    }
}
