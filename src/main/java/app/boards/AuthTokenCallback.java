package app.boards;

import io.reactivex.internal.operators.single.SingleCreate;

import k.b_2;

import sandbox.art.sandbox.api.models.AuthTokenModel;

/**
 * Passes the response body, which may be null, to the emitter as the result, and a failure as its
 * error. The holder argument is not kept.
 */
public class AuthTokenCallback implements k.d_2<AuthTokenModel> {
    public final g.c.x emitter;

    public AuthTokenCallback(AccountStore holder,
                             g.c.x emitter) {
        this.emitter = emitter;
    }

    @Override
    public void a(b_2<AuthTokenModel> call, k.n<AuthTokenModel> response) {
        ((SingleCreate.Emitter) this.emitter).a(response.b);
    }

    @Override
    public void b(b_2<AuthTokenModel> call, Throwable throwable) {
        ((SingleCreate.Emitter) this.emitter).b(throwable);
    }
}
