/*
 * Bridges a ResultCallback to an RxJava Single: a non-null Account result completes the Single
 * successfully, and anything else fails it with the error passed in.
 */
package app.boards;

import io.reactivex.SingleEmitter;

import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountEmitterCallback implements ResultCallback {
    public final SingleEmitter emitter;

    public AccountEmitterCallback(SingleEmitter singleEmitter) {
        this.emitter = singleEmitter;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        SingleEmitter singleEmitter = this.emitter;
        Account account = (Account) obj;
        // Success is decided by the account alone, so a non-null account still succeeds even if an
        // error is also passed.
        if (account != null) {
            ((SingleEmitter) singleEmitter).onSuccess(account);
        } else {
            ((SingleEmitter) singleEmitter).onError(error);
        }
    }
}
