package app.ui.subscription;

import android.app.Activity;

import app.core.AppController;

import j.d.a.a.p;
import j.d.a.a.u;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Purchase;

public class CheckoutSession {

	/**
	 * Stays null until PurchasesListener receives a query result.
	 */
	public u.b_2 subsResult;

	public final u purchaseRequester;
	public final j.d.a.a.a_2 billingClient;

	public CheckoutSession(final Activity activity, final p<Purchase> purchaseListener) {
		// The billing client is built on the application-wide Billing from AppController.
		final Billing billing = AppController.init(activity.getApplication()).billing;
		billingClient = new j.d.a.a.a_2(activity, billing);
		billingClient.b();
		billingClient.d(purchaseListener);
		purchaseRequester = billingClient.a();
	}
}
