/*
 * Error consumer for a RecordFragment that ignores the throwable's details. It shows the default
 * error text through the fragment's tracker, passing moreButton as the view.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class RecordErrorToastConsumer implements Consumer {
    public final RecordFragment fragment;

    public RecordErrorToastConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        RecordFragment recordFragment = this.fragment;
        Throwable th = (Throwable) object;

        recordFragment.tracker.showMessage(recordFragment.moreButton, recordFragment.getString(R.string.default_error_text));
    }
}
