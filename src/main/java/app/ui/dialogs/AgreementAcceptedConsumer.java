package app.ui.dialogs;

import e.b.b.a.a_2;

import java.util.Objects;

import app.boards.CommonPreferences;

import sandbox.art.sandbox.api.models.AccountModel;

public final class AgreementAcceptedConsumer implements g.c.e0.d_2 {
    public final UsernameDialog owner;

    /** Constructs the instance. */
    public AgreementAcceptedConsumer(UsernameDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs only after the account save succeeds. The agreement flag is stored before dismissing,
     * and then onSuccess fires. The model is not used.
     */
    @Override
    public final void accept(Object o) {
        UsernameDialog owner = this.owner;
        AccountModel model = (AccountModel) o;
        Objects.requireNonNull(owner);
        CommonPreferences prefs = CommonPreferences.getInstance();
        a_2.C(prefs.preferences, "AGREEMENT_ACCEPTED", true);

        owner.dialog.dismiss();
        owner.callbacks.onSuccess();
    }
}
