/*
 * Dialog click handler on the settings screen that turns GDPR analytics on and starts attribution.
 * It also enables Facebook automatic event logging, then ticks the switch of the row at the stored
 * position.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import app.board.preview.SettingsAdapter;
import app.core.AppController;
import sandbox.art.sandbox.activities.SettingsActivity;

public final class CheckedItemDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int position;

    public CheckedItemDialogListener(SettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.accountPresenter.setGdprAnalyticsEnabled(true);
        AppController.init(activity.getApplication()).startAttribution();
        // The SDK call is made only after the SDK is initialised, and any exception from it is
        // swallowed so the switch update below still happens.
        if (com.facebook.FacebookSdk.isInitialized()) {
            try {
                com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(true);
            } catch (Exception ignored) {
            }
        }
        // A row that is not laid out returns a null holder, and the instanceof check then skips
        // the switch.
        RecyclerView.ViewHolder holder = activity.itemsList.findViewHolderForAdapterPosition(position);
        if (holder instanceof SettingsAdapter.BooleanViewHolder) {
            ((SettingsAdapter.BooleanViewHolder) holder).switcher.setChecked(true);
        }
    }
}
