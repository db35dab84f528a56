/*
 * Dialog click handler that saves a typed alias for a family member. It writes the alias into the
 * FamilyMember object and shows the settings activity's pending-cell loader. It then queues a task
 * on the presenter's executor that reads or fetches the account and passes a FamilyAddCallback,
 * which wraps a SettingsFamilyMemberCallback, for the outcome.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import app.board.FamilyAddCallback;
import app.board.AccountOperations;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AliasNameClickListener implements DialogInterface.OnClickListener {
    public final EditText aliasInput;
    public final SettingsActivity activity;
    public final Account.FamilyMember familyMember;

    public AliasNameClickListener(SettingsActivity settingsActivity, EditText editText, Account.FamilyMember familyMember2) {
        this.activity = settingsActivity;
        this.aliasInput = editText;
        this.familyMember = familyMember2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = this.activity;
        EditText editText = this.aliasInput;
        Account.FamilyMember familyMember = this.familyMember;
        // The same FamilyMember instance is handed to FamilyAddCallback below, so the alias has to
        // be set before the task is queued.
        familyMember.setAccountAliasName(editText.getText().toString());
        settingsActivity.pendingCell.showLoading();
        AccountOperations accountOperations = settingsActivity.itemsPresenter;
        SettingsFamilyMemberCallback callback = new SettingsFamilyMemberCallback(settingsActivity, familyMember);
        accountOperations.executor.execute(() -> accountOperations.repository.getAccountOrFetch(new FamilyAddCallback(accountOperations, familyMember, callback)));
    }
}
