/*
 * Positive-button handler of UsernameDialog: it copies the typed name into the account, reports
 * onSubmit, then sends the account to the server through ApiClient. On success the result passes
 * through AccountModelConsumer and then AgreementAcceptedConsumer; on failure
 * AgreementErrorConsumer calls onError.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;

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
        owner.account.setUsername(owner.usernameInput.getText().toString());
        // onSubmit fires before the request starts, so it always precedes whichever of onSuccess
        // or onError follows.
        owner.callbacks.onSubmit();

        AccountStore repository = owner.repository;
        Account account = owner.account;
        ((com.uber.autodispose.SingleSubscribeProxy) ApiClient.getInstance(repository.context)
                .createRestrictedSingle()
                .flatMap(new PutAccountMapper(account))
                .doOnSuccess(new AccountModelConsumer(repository, account))
                .compose(SingleIoTransformer.instance)
                .as(
                        AutoDispose.autoDisposable(
                            com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) owner.activity, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new AgreementAcceptedConsumer(owner), new AgreementErrorConsumer(owner));
    }
}
