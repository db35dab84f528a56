/*
 * Handles a completed login by storing the account on the activity, refreshing the settings items,
 * dismissing the popup and posting a LOGIN AccountEvent to the ClientHolder instance.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.events.AccountEvent;
import sandbox.art.sandbox.repositories.entities.Account;
import app.core.ClientHolder;
import io.reactivex.functions.Consumer;

public final class SettingsLoginConsumer implements Consumer {
    public final SettingsActivity activity;
    public final PopupDone popup;

    public SettingsLoginConsumer(SettingsActivity activity, PopupDone popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void accept(Object object) {
        // The account is assigned before refreshSettingsItems so the refresh sees the new account.
        Account account = activity.account = (Account) object;
        activity.refreshSettingsItems();
        popup.dismiss();
        ClientHolder.getInstance().post(new AccountEvent(account, AccountEvent.Action.LOGIN));
    }
}
