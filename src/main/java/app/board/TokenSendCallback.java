/*
 * Retrofit callback that only logs the outcome of sending a messaging token.
 */
package app.board;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.services.SBFirebaseMessagingService;

public class TokenSendCallback implements Callback<AcknowledgedModel> {
    public TokenSendCallback(SBFirebaseMessagingService service) {
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<AcknowledgedModel> call, Response<AcknowledgedModel> response) {
        AcknowledgedModel body = response.body();
        // An HTTP error, an empty body or acknowledged false logs nothing; only an acknowledged
        // reply logs success.
        if (body != null && body.acknowledged) {
            timber.log.Timber.d("Token was successfully sent");
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<AcknowledgedModel> call, Throwable error) {
        // Transport failures log the throwable's text at debug level.
        timber.log.Timber.d("Can not send token " + error);
    }
}
