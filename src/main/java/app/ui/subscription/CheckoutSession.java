/*
 * Opens a Checkout billing session bound to an activity. It starts the session, registers the
 * given listener as its purchase flow, and creates an Inventory for product queries.
 */
package app.ui.subscription;

import android.app.Activity;

import app.core.AppController;

import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Purchase;

public class CheckoutSession {

	/**
	 * Written by PurchasesListener when inventory data arrives; it is null until then.
	 */
	public Inventory.Product subsResult;

	public final Inventory purchaseRequester;
	public final org.solovyev.android.checkout.ActivityCheckout billingClient;

	public CheckoutSession(final Activity activity, final EmptyRequestListener<Purchase> purchaseListener) {
		final Billing billing = AppController.init(activity.getApplication()).billing;
		billingClient = org.solovyev.android.checkout.Checkout.forActivity(activity, billing);
		billingClient.start();
		billingClient.createPurchaseFlow(purchaseListener);
		purchaseRequester = billingClient.makeInventory();
	}
}
