/*
 * Passes an account result, its error, the settings list and the action listener to a
 * SettingsPopulateTask run through runOnUiThread. runOnUiThread runs the task at once when already
 * on the UI thread and otherwise posts it there.
 */
package app.listeners;

import java.util.ArrayList;

import app.boards.ResultCallback;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;

public final class SettingsAccountCallback implements ResultCallback {
    public final SettingsActivity activity;
    public final ArrayList list;
    public final SettingsActivity.SettingsActionListener callback;

    public SettingsAccountCallback(SettingsActivity activity, ArrayList list, SettingsActivity.SettingsActionListener callback) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object object, Throwable throwable) {
        Account account = (Account) object;
        activity.runOnUiThread(new SettingsPopulateTask(activity, throwable, account, list, callback));
    }
}
