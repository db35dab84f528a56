/*
 * Resets the RecordFragment's record view and only then calls onRecordViewReset, so the callback
 * sees a view that is already reset.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordResetRunnable implements Runnable {
    public final RecordFragment fragment;

    public RecordResetRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordFragment recordFragment = this.fragment;

        recordFragment.holder.recordView.reset();
        recordFragment.onRecordViewReset();
    }
}
