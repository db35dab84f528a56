/*
 * An Rx action that, when run, posts a LOGIN AccountEvent for the given account through the
 * ClientHolder singleton.
 */
package app.listeners;

import io.reactivex.functions.Action;

import app.core.ClientHolder;

import sandbox.art.sandbox.events.AccountEvent;
import sandbox.art.sandbox.repositories.entities.Account;

public final class LoginEventRunnable implements Action {
    public final Account account;

    public LoginEventRunnable(Account account) {
        this.account = account;
    }

    @Override
    public final void run() {
        // Each run builds a new event, so repeated runs post repeated events.
        ClientHolder.getInstance().post(new AccountEvent(account, AccountEvent.Action.LOGIN));
    }
}
