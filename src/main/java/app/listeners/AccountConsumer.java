/*
 * Rx consumer that casts each emitted value to Account and passes it to the ApiClient's
 * setAccount; a value of another type fails the cast with a ClassCastException.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

import app.api.client.ApiClient;

import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountConsumer implements Consumer {
    public final ApiClient listener;

    public AccountConsumer(ApiClient listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        this.listener.setAccount((Account) obj);
    }
}
