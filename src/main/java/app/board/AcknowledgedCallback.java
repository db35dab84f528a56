package app.board;

import k.b_2;
import k.d_2;
import k.n;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public class AcknowledgedCallback implements d_2<AcknowledgedModel> {

    public final PurchaseVerificationListener listener;

    public AcknowledgedCallback(PurchaseVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b_2<AcknowledgedModel> call, n<AcknowledgedModel> response) {
        // The purchase counts as verified only for a successful response whose body is present and
        // acknowledged; anything else fails with a null error.
        if (response.a() && null != response.b && response.b.acknowledged) {
            listener.onVerified();
        } else {
            listener.onVerifyFailed(null);
        }
    }

    @Override
    public void b(b_2<AcknowledgedModel> call, Throwable error) {
        listener.onVerifyFailed(error);
    }
}
