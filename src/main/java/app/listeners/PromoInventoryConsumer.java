/*
 * Fills in the two promo tiers once the billing inventory product arrives. For each tier, the SKU
 * ids configured in promoConfig as original and replacement are looked up in the product. Only
 * when both exist is the tier's button wired to buy the replacement and its texts formatted with
 * the prices.
 */
package app.listeners;

import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.Inventory.Product;
import sandbox.art.sandbox.activities.PromoActivity;
import io.reactivex.functions.Consumer;

public final class PromoInventoryConsumer implements Consumer {
    public final PromoActivity activity;

    public PromoInventoryConsumer(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        Product product = (Product) object;
        Sku original1 = product.getSku(activity.promoConfig.offer.tier_1.bundleReplacement.original);
        Sku replacement1 = product.getSku(activity.promoConfig.offer.tier_1.bundleReplacement.replacement);
        // If either SKU is missing, the tier's button keeps whatever listener and text it had
        // before.
        if (original1 != null && replacement1 != null) {
            activity.buttonTier1.setOnClickListener(new PromoTierClickListener(activity, replacement1));
            // The button shows the replacement's price, the helper text the original's price.
            activity.buttonTier1.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_1.actionButton.title.text, replacement1.price));
            activity.textTier1.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_1.helperText.text, original1.price));
        }
        Sku original2 = product.getSku(activity.promoConfig.offer.tier_2.bundleReplacement.original);
        Sku replacement2 = product.getSku(activity.promoConfig.offer.tier_2.bundleReplacement.replacement);
        if (original2 != null && replacement2 != null) {
            // Tier 2 uses PromoPurchaseClickListener, while tier 1 uses PromoTierClickListener,
            // which buys with the tier 1 replacement id.
            activity.buttonTier2.setOnClickListener(new PromoPurchaseClickListener(activity, replacement2));
            activity.buttonTier2.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_2.actionButton.title.text, replacement2.price));
            activity.textTier2.setText(activity.textFormatter.format(activity.promoConfig.offer.tier_2.helperText.text, original2.price));
        }
    }
}
