package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class ShareButtonRunnable implements g.c.e0.a_2 {
    public final RecordFragment fragment;

    public ShareButtonRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-enables the share buttons first, then animates the share button.
     */
    @Override
    public final void run() {
        RecordFragment instance = this.fragment;
        instance.setShareButtonsEnabled(true);
        instance.shareButtonAnimator.animate(instance.holder.shareButton);
    }
}
