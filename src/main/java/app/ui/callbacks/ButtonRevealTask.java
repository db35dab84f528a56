/*
 * Rx Action for a RecordFragment that finishes the share-button animation on the given
 * LottieButton. It also queues a SetLoadingRunnable on mainHandler to run 500 milliseconds later.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class ButtonRevealTask implements io.reactivex.functions.Action {
    public final RecordFragment fragment;
    public final LottieButton button;

    public ButtonRevealTask(RecordFragment recordFragment, LottieButton lottieButton) {
        this.fragment = recordFragment;
        this.button = lottieButton;
    }

    @Override
    public final void run() {
        RecordFragment fragment = this.fragment;
        LottieButton button = this.button;

        // The delayed post is queued before finish runs, so the 500 ms count starts from this run
        // call.
        fragment.mainHandler.postDelayed(new SetLoadingRunnable(fragment), 500);
        fragment.shareButtonAnimator.finish(button);
    }
}
