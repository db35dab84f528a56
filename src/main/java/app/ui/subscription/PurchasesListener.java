package app.ui.subscription;

import g.c.x;

import io.reactivex.internal.operators.single.SingleCreate;

import j.d.a.a.u;

public final class PurchasesListener implements u.a_2 {

	public final CheckoutSession checkout;
	public final x emitter;

	public PurchasesListener(final CheckoutSession checkout, final x emitter) {
		this.checkout = checkout;
		this.emitter = emitter;
	}

	@Override
	public final void a(u.c_2 data) {
		// Cached on the session before emitting, so subsResult matches what subscribers receive.
		checkout.subsResult = data.a("subs");
		((SingleCreate.Emitter) emitter).onSuccess(checkout.subsResult);
	}
}
