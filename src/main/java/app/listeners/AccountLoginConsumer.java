/*
 * Handles a successful login on the settings screen. It stores the received Account on the
 * activity, rebuilds the settings rows and closes the popup, then posts a LOGIN AccountEvent on
 * the shared ClientHolder instance.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.events.AccountEvent;
import sandbox.art.sandbox.repositories.entities.Account;
import app.core.ClientHolder;

public final class AccountLoginConsumer implements io.reactivex.functions.Consumer {
    public final SettingsActivity activity;
    public final PopupDone dialog;

    public AccountLoginConsumer(SettingsActivity activity, PopupDone dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object t) {
        // The emitted value must be an Account; any other type fails with ClassCastException.
        Account account = ((Account) t);
        activity.account = account;
        activity.refreshSettingsItems();
        dialog.dismiss();
        ClientHolder.getInstance().post(new AccountEvent(account, AccountEvent.Action.LOGIN));
    }
}
