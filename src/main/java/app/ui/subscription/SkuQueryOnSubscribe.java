/*
 * Bridges a Checkout inventory load into an Rx Single. Each subscription requests all purchases
 * plus details for the given subscription SKUs, and PurchasesListener emits the subs product.
 */
package app.ui.subscription;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.solovyev.android.checkout.Inventory;

import java.util.List;

public final class SkuQueryOnSubscribe implements SingleOnSubscribe {

	public final CheckoutSession checkout;
	public final List skus;

	public SkuQueryOnSubscribe(final CheckoutSession checkout, final List skus) {
		this.checkout = checkout;
		this.skus = skus;
	}

	@Override
	public final void subscribe(SingleEmitter emitter) {
		// Uses the inventory the session created at construction.
		final Inventory purchaseRequester = checkout.purchaseRequester;
		final Inventory.Request request = Inventory.Request.create();
		request.loadAllPurchases();
		request.loadSkus("subs", this.skus);
		final Inventory.Callback listener = new PurchasesListener(checkout, emitter);
		purchaseRequester.load(request, listener);
	}
}
