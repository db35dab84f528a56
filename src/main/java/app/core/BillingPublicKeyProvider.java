/*
 * Checkout billing configuration that supplies a fixed Base64 public key; the controller argument
 * is not stored.
 */
package app.core;

import org.solovyev.android.checkout.Billing;

public class BillingPublicKeyProvider extends Billing.DefaultConfiguration {

    public BillingPublicKeyProvider(AppController controller) {

    }

    @Override
    public String getPublicKey() {
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }
}
