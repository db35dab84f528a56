/*
 * Raw Function that ignores its input and returns the account stream from
 * AccountStore.observeAccount().
 */
package l.a.a.b.subscription;

import io.reactivex.functions.Function;

import app.boards.AccountStore;

public final class RepositoryFetchMapper implements Function {
    public final AccountStore repository;

    public RepositoryFetchMapper(final AccountStore repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object sandboxRestrictedAPI) {
        return this.repository.observeAccount();
    }
}
