/*
 * Rx action for a RecordFragment. It hides the progress shown on the given button and schedules a
 * RefreshTask on the fragment's main handler to run 500 ms later.
 */
package app.ui.callbacks;

import io.reactivex.functions.Action;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class RecordDelayedRunnable implements Action {
    public final RecordFragment fragment;
    public final LottieButton button;

    public RecordDelayedRunnable(RecordFragment fragment, LottieButton currentButton) {
        this.fragment = fragment;
        this.button = currentButton;
    }

    @Override
    public final void run() {
        RecordFragment fragment = this.fragment;
        LottieButton button = this.button;

        fragment.mainHandler.postDelayed(new RefreshTask(fragment), 500L);
        fragment.shareButtonAnimator.hideProgress(button);
    }
}
