/*
 * Shared account callback that ignores both the result and any error.
 */
package app.boards;

import sandbox.art.sandbox.repositories.entities.Account;

public final class NoopAccountCallback implements ResultCallback<Account> {

    public static final NoopAccountCallback instance = new NoopAccountCallback();

    @Override
    public void onResult(Account result, Throwable throwable) {
    }
}
