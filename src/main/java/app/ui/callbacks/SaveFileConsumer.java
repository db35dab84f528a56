/*
 * Success Consumer for saving a file from a RecordFragment. It switches the PopupDone to its done
 * state, asks the media scanner to index the file, and records the file as the fragment's
 * timelapseFile.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Objects;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class SaveFileConsumer implements io.reactivex.functions.Consumer {

    public final RecordFragment fragment;
    public final PopupDone popup;

    public SaveFileConsumer(RecordFragment fragment, PopupDone popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public final void accept(Object obj) {
        RecordFragment traceable = this.fragment;
        PopupDone popupDone = this.popup;
        File file = (File) obj;

        Objects.requireNonNull(traceable);
        popupDone.showDone();

        // The fragment's activity serves as the Context for the broadcast.
        Context context = traceable.getActivity();
        Uri fromFile = Uri.fromFile(file);

        // A MEDIA_SCANNER_SCAN_FILE broadcast carrying a file Uri asks the system media scanner to
        // add that file to the media store.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
        traceable.timelapseFile = file;
    }
}
