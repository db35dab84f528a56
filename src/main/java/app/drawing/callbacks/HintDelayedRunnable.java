/*
 * Runnable that calls the hint fragment's showAnimatedImage when it runs.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintDelayedRunnable implements Runnable {
    public final HintGameFragment fragment;

    public HintDelayedRunnable(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HintGameFragment fragment = this.fragment;
        fragment.showAnimatedImage();
    }
}
