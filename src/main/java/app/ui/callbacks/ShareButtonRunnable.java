/*
 * Completion action that turns RecordFragment's share buttons back on and then runs
 * shareButtonAnimator on the share button, so the animation starts only once the buttons are
 * enabled.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class ShareButtonRunnable implements io.reactivex.functions.Action {
    public final RecordFragment fragment;

    public ShareButtonRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecordFragment instance = this.fragment;
        instance.setShareButtonsEnabled(true);
        instance.shareButtonAnimator.animate(instance.holder.shareButton);
    }
}
