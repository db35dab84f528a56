/*
 * Inventory callback that stores the subs product on the session and completes the Single with it.
 */
package app.ui.subscription;

import io.reactivex.SingleEmitter;


import org.solovyev.android.checkout.Inventory;

public final class PurchasesListener implements Inventory.Callback {

	public final CheckoutSession checkout;
	public final SingleEmitter emitter;

	public PurchasesListener(final CheckoutSession checkout, final SingleEmitter emitter) {
		this.checkout = checkout;
		this.emitter = emitter;
	}

	@Override
	public final void onLoaded(Inventory.Products data) {
		// Products are grouped by type, and subs matches the type SkuQueryOnSubscribe requests.
		checkout.subsResult = data.get("subs");
		emitter.onSuccess(checkout.subsResult);
	}
}
