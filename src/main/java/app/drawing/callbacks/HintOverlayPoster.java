/*
 * Posts a hint image loader, created with a true flag, to the fragment's root container.
 */
package app.drawing.callbacks;

import android.widget.RelativeLayout;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintOverlayPoster implements Runnable {
    public final HintGameFragment fragment;

    public HintOverlayPoster(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HintGameFragment fragment = this.fragment;
        RelativeLayout rootContainer = fragment.rootContainer;
        // With no root container there is nothing to post to, and the load is skipped.
        if (rootContainer != null) {
            rootContainer.post(new HintImageLoader(fragment, true));
        }
    }
}
