/*
 * Runnable, posted by ShareFileCallback, that stops the share animation, shares the exported file
 * to the chosen target, and then marks sharing ready with the buttons re-enabled.
 */
package app.ui.callbacks;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class ShareFileTask implements Runnable {
    public final RecordFragment fragment;
    public final View view;
    public final RecordFragment.SHARE_TARGET target;
    public final File file;


    public ShareFileTask(RecordFragment fragment, View view, RecordFragment.SHARE_TARGET target, File file) {
        this.fragment = fragment;
        this.view = view;
        this.target = target;
        this.file = file;
    }

    @Override
    public final void run() {
        RecordFragment fragment = this.fragment;
        View view = this.view;
        RecordFragment.SHARE_TARGET share_target = this.target;
        File file = this.file;
        Objects.requireNonNull(fragment);
        // A null view falls back to finishing the animation on moreButton. A non-null view that is
        // not a LottieAnimationView gets no animation call.
        if (view == null) {
            fragment.shareButtonAnimator.finish(fragment.moreButton);
        } else if (view instanceof LottieAnimationView) {
            fragment.shareButtonAnimator.finish((LottieAnimationView) view);
        }

        fragment.shareToTarget(share_target, file);
        // shareReady and button re-enabling happen only after shareToTarget returns.
        fragment.shareReady = true;
        fragment.setShareButtonsEnabled(true);
    }
}
