/*
 * Handles a successful account save from the username dialog: it records in shared preferences
 * that the agreement was accepted, closes the dialog and reports success through the dialog's
 * callbacks.
 */
package app.ui.dialogs;


import java.util.Objects;

import app.boards.CommonPreferences;

import sandbox.art.sandbox.api.models.AccountModel;

public final class AgreementAcceptedConsumer implements io.reactivex.functions.Consumer {
    public final UsernameDialog owner;

    /** Constructs the instance. */
    public AgreementAcceptedConsumer(UsernameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        UsernameDialog owner = this.owner;
        AccountModel model = (AccountModel) o;
        Objects.requireNonNull(owner);
        CommonPreferences prefs = CommonPreferences.getInstance();
        prefs.preferences.edit().putBoolean("AGREEMENT_ACCEPTED", true).apply();

        // Dismissal happens before onSuccess, so the callback runs with the dialog already closed.
        owner.dialog.dismiss();
        owner.callbacks.onSuccess();
    }
}
