/*
 * Runnable that re-enables a RecordFragment's share buttons by calling setShareButtonsEnabled with
 * true.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RefreshTask implements Runnable {
    public final RecordFragment fragment;

    public RefreshTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.setShareButtonsEnabled(true);
    }
}
