/*
 * Forwards a family-member operation's Boolean result, the member and any error to a
 * FamilyMemberUpdateTask run on the UI thread through runOnUiThread.
 */
package app.listeners;

import app.board.AccountOperations;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;

public final class SettingsFamilyMemberCallback implements AccountOperations.Callback {
    public final SettingsActivity activity;
    public final Account.FamilyMember member;

    public SettingsFamilyMemberCallback(SettingsActivity activity, Account.FamilyMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public final void onResult(Object object, Throwable throwable) {
        Boolean result = (Boolean) object;
        activity.runOnUiThread(new FamilyMemberUpdateTask(activity, result, member, throwable));
    }
}
