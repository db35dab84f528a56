package app.ui.subscription;

import j.d.a.a.d0;
import j.d.a.a.e0;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

public class PurchaseRequestListener extends Checkout.b_2 {

	public final CheckoutSession owner;
	public final String sku;

	public PurchaseRequestListener(final CheckoutSession owner, final String sku) {
		this.owner = owner;
		this.sku = sku;
	}

	@Override
	public void a(final j.d.a.a.f_2 requests) {
		final String campaign = sku;
		final d0 flow = owner.billingClient.e();
		final Billing.k_2 billingRequests = (Billing.k_2) requests;
		// Requests a "subs" purchase for the SKU passed to the constructor.
		billingRequests.this$0.e(new e0("subs", campaign, null), billingRequests.b(flow), billingRequests.a);
	}
}
