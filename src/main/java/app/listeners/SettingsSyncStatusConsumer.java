/*
 * Shows a progress message on the settings activity for each content import status it receives.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import sandbox.art.sandboyksksb.R;
import io.reactivex.functions.Consumer;

public final class SettingsSyncStatusConsumer implements Consumer {
    public final SettingsActivity activity;

    public SettingsSyncStatusConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        ContentImporter.Status status = (ContentImporter.Status) object;
        // Messages are chosen by ordinal, so the order of the Status constants decides the text: 0
        // saving collections, 1 saving pictures, 2 unpacking, 3 downloading. Any other ordinal
        // leaves the current message as it is.
        switch (status.ordinal()) {
            case 0:
                activity.setProgressMessage(activity.getString(R.string.sync_status_saving_collections));
                break;
            case 1:
                activity.setProgressMessage(activity.getString(R.string.sync_status_saving_pictures));
                break;
            case 2:
                activity.setProgressMessage(activity.getString(R.string.sync_status_unpacking));
                break;
            case 3:
                activity.setProgressMessage(activity.getString(R.string.sync_status_downloading));
                break;
        }
    }
}
