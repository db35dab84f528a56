package app.listeners;

import sandbox.art.sandbox.repositories.entities.Account;
import app.api.client.ApiClient;
import app.boards.AccountStore;
import io.reactivex.functions.Function;

/**
 * Pushes the account into the ApiClient, then continues the chain with the AccountStore fetch.
 */
public final class MainScreenAccountMapper implements Function {

    public final ApiClient store;
    public final AccountStore repository;

    public MainScreenAccountMapper(ApiClient store, AccountStore repository) {
        this.store = store;
        this.repository = repository;
    }

    @Override
    public final Object apply(Object object) {
        Account account = (Account) object;
        store.setAccount(account);
        // The downstream value is the fetch result, not the account that came in.
        return repository.createAccountSingle();
    }
}
