/*
 * Receives the outcome of a purchase check; the failure's error may be null.
 */
package app.board;

public interface PurchaseVerificationListener {
    void onVerified();
    void onVerifyFailed(Throwable error);
}
