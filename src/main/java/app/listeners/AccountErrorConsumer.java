/*
 * Handles an error from an account request on the settings screen. It resets the API client, gives
 * the activity a new restricted API source built after that reset, closes the progress popup and
 * shows the generic error text.
 */
package app.listeners;

import app.api.client.ApiClient;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandboyksksb.R;

public final class AccountErrorConsumer implements io.reactivex.functions.Consumer {
    public final SettingsActivity activity;
    public final ApiClient manager;
    public final PopupDone dialog;

    public AccountErrorConsumer(SettingsActivity activity, ApiClient manager, PopupDone dialog) {
        this.activity = activity;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object t) {
        manager.reset();
        activity.apiProvider = manager.createRestrictedSingle();
        dialog.dismiss();
        activity.showMessage(activity.getString(R.string.default_error_text));
    }
}
