/*
 * Turns the reply to a purchase check into a listener call: only a successful response whose body
 * has acknowledged set counts as verified, and anything else reports failure.
 */
package app.board;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public class AcknowledgedCallback implements Callback<AcknowledgedModel> {

    public final PurchaseVerificationListener listener;

    public AcknowledgedCallback(PurchaseVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<AcknowledgedModel> call, Response<AcknowledgedModel> response) {
        if (response.isSuccessful() && null != response.body() && response.body().acknowledged) {
            listener.onVerified();
        } else {
            // A rejected or empty reply passes null, so the listener can tell it from a transport
            // failure, which carries the throwable.
            listener.onVerifyFailed(null);
        }
    }

    @Override
    public void onFailure(Call<AcknowledgedModel> call, Throwable error) {
        listener.onVerifyFailed(error);
    }
}
