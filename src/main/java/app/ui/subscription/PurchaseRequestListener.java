/*
 * Once Checkout reports billing ready, starts a subscription purchase of the given SKU through the
 * session's purchase flow. Results go to the listener passed to CheckoutSession.
 */
package app.ui.subscription;

import org.solovyev.android.checkout.PurchaseFlow;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

public class PurchaseRequestListener extends Checkout.EmptyListener {

	public final CheckoutSession owner;
	public final String sku;

	public PurchaseRequestListener(final CheckoutSession owner, final String sku) {
		this.owner = owner;
		this.sku = sku;
	}

	@Override
	public void onReady(final org.solovyev.android.checkout.BillingRequests requests) {
		final String campaign = sku;
		final PurchaseFlow flow = owner.billingClient.getPurchaseFlow();
		// The null argument is the developer payload, so none is attached.
		requests.purchase("subs", campaign, null, flow);
	}
}
