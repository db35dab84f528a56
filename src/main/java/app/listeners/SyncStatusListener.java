/*
 * Consumer of export statuses that shows a matching progress message on the settings screen for
 * the collection, picture and archiving stages.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandboyksksb.R;

public final class SyncStatusListener implements io.reactivex.functions.Consumer {
    public final SettingsActivity activity;

    public SyncStatusListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        // ordinal of ContentExporter.Status
        switch (((ContentExporter.Status) t).ordinal()) {
            case 0:
                activity.setProgressMessage(activity.getString(R.string.sync_status_saving_collections));
                break;
            case 1:
                activity.setProgressMessage(activity.getString(R.string.sync_status_saving_pictures));
                break;
            case 2:
                activity.setProgressMessage(activity.getString(R.string.sync_status_saving_archiving));
                break;
        }
    }
}
