/*
 * Rx error consumer for device content sync in settings. An ExporterException becomes a
 * nothing-to-transfer dialog whose button uses DismissDialogClickListener, and any other throwable
 * goes to the activity's showError.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.device_content_sync.exporters.ExporterException;
import sandbox.art.sandboyksksb.R;

public final class SyncErrorConsumer implements Consumer {

    public final SettingsActivity activity;

    public SyncErrorConsumer(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void accept(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        Throwable th = (Throwable) obj;
        // instanceof also matches subclasses of ExporterException, so they get the same dialog.
        if (th instanceof ExporterException) {
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
            builder.setMessage(R.string.sync_nothing_to_transfer_message);
            builder.setPositiveButton(R.string.sync_nothing_to_transfer_positive_button,
                    DismissDialogClickListener.instance);
            builder.show();
        } else {
            settingsActivity.showError(th);
        }
        // Every error, including the ExporterException case, is also passed to Timber.e.
        Timber.e(th);
    }
}
