/*
 * Completion action for RecordFragment that re-enables the buttons from getShareButtons by passing
 * true to setButtonsEnabled once the preceding work has finished.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RefreshRunnable implements io.reactivex.functions.Action {
    public final RecordFragment fragment;

    public RefreshRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordFragment instance = this.fragment;
        instance.setButtonsEnabled(instance.getShareButtons(), true);
    }
}
