/*
 * Sets each received Account on the ApiClient.
 */
package app.listeners;

import app.api.client.ApiClient;
import sandbox.art.sandbox.repositories.entities.Account;
import io.reactivex.functions.Consumer;

public final class SettingsAccountConsumer implements Consumer {
    public final ApiClient store;

    public SettingsAccountConsumer(ApiClient store) {
        this.store = store;
    }

    @Override
    public final void accept(Object account) {
        store.setAccount((Account) account);
    }
}
