package app.ui.dialogs;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import e.j.a.d.a_2;

import app.api.client.ApiClient;
import app.boards.AccountModelConsumer;
import app.boards.AccountStore;
import app.boards.PutAccountMapper;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.repositories.entities.Account;

public final class SaveUsernameListener implements DialogInterface.OnClickListener {

    public final UsernameDialog owner;

    /** Constructs the instance. */
    public SaveUsernameListener(UsernameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The account changes before the request, so it keeps the new name even if saving fails.
        // The text is taken as typed, spaces included.
        owner.account.setUsername(owner.usernameInput.getText().toString());
        // onSubmit fires before the request starts. onSuccess or onError may follow later.
        owner.callbacks.onSubmit();

        // The request is tied to the activity's ON_DESTROY. The activity must be castable to the
        // lifecycle type used below.
        AccountStore repository = owner.repository;
        Account account = owner.account;
        ((e.l.a.r) ApiClient.getInstance(repository.context)
                .createRestrictedSingle()
                .k(new PutAccountMapper(account))
                .j(new AccountModelConsumer(repository, account))
                .f(SingleIoTransformer.instance)
                .e(
                        a_2.c(
                            e.l.a.s.b.b_2.b((b.o.i_2) owner.activity, Lifecycle.Event.ON_DESTROY))))
                .a(new AgreementAcceptedConsumer(owner), new AgreementErrorConsumer(owner));
    }
}
