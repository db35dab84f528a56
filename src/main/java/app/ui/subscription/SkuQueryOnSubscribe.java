package app.ui.subscription;

import g.c.x;
import g.c.z;

import j.d.a.a.u;

import java.util.List;

public final class SkuQueryOnSubscribe implements z {

	public final CheckoutSession checkout;
	public final List skus;

	public SkuQueryOnSubscribe(final CheckoutSession checkout, final List skus) {
		this.checkout = checkout;
		this.skus = skus;
	}

	@Override
	public final void a(x emitter) {
		final u purchaseRequester = checkout.purchaseRequester;
		final u.d_2 request = new u.d_2();
		request.a();
		// Queries the given SKUs under the "subs" type; PurchasesListener emits the result.
		request.b("subs", this.skus);
		final u.a_2 listener = new PurchasesListener(checkout, emitter);
		((j.d.a.a.c_2) purchaseRequester).b(request, listener);
	}
}
