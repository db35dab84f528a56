package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class SubmitButtonRunnable implements io.reactivex.functions.Action {
    public final RecordFragment fragment;

    public SubmitButtonRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same as the share completion, but it animates the submit button instead.
     */
    @Override
    public final void run() {
        RecordFragment instance = this.fragment;
        instance.setShareButtonsEnabled(true);
        instance.shareButtonAnimator.animate(instance.holder.submitButton);
    }
}
