/*
 * Bridges a Retrofit auth-token call to an RxJava SingleEmitter, turning the response body into
 * onSuccess and a transport failure into onError.
 */
package app.boards;


import retrofit2.Call;

import sandbox.art.sandbox.api.models.AuthTokenModel;
import io.reactivex.SingleEmitter;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthTokenCallback implements Callback<AuthTokenModel> {
    public final SingleEmitter emitter;

    /**
     * Only the emitter is kept from the constructor arguments.
     */
    public AuthTokenCallback(AccountStore holder,
                             SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(Call<AuthTokenModel> call, Response<AuthTokenModel> response) {
        ((SingleEmitter) this.emitter).onSuccess(response.body());
    }

    @Override
    public void onFailure(Call<AuthTokenModel> call, Throwable throwable) {
        ((SingleEmitter) this.emitter).onError(throwable);
    }
}
