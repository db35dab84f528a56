/*
 * Callback that receives the restricted API object, sends the product id and purchase token for
 * verification and routes the reply through AcknowledgedCallback to the listener. The purchase
 * data is fixed at construction, so one instance verifies one purchase.
 */
package app.board;

import app.api.client.ApiCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class PurchaseVerifier implements ApiCallback {
    public final String productId;
    public final String purchaseToken;
    public final PurchaseVerificationListener listener;

    public PurchaseVerifier(String productId, String purchaseToken, PurchaseVerificationListener verificationListener) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.listener = verificationListener;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        ((SandboxRestrictedAPI) obj).verifyPurchase(productId, purchaseToken).enqueue(new AcknowledgedCallback(listener));
    }
}
