/*
 * Bridges an ApiCallback to a SingleEmitter: a non-null API completes the Single with success,
 * anything else is emitted as the error.
 */
package app.api.client;

import io.reactivex.SingleEmitter;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class RestrictedApiEmitter implements ApiCallback {
    public final SingleEmitter emitter;

    public RestrictedApiEmitter(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        SingleEmitter emitter = this.emitter;
        SandboxRestrictedAPI restrictedAPI = (SandboxRestrictedAPI) result;
        // The branch depends on the result alone, not on whether an error was passed.
        if (restrictedAPI != null) {
            emitter.onSuccess(restrictedAPI);
        } else {
            emitter.onError(error);
        }
    }
}
