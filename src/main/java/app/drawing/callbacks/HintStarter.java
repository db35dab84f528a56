/*
 * On the UI thread, ends the hint sequence and shows or hides the fragment's animated image.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintStarter implements Runnable {
    public final HintGameFragment fragment;

    public HintStarter(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HintGameFragment fragment = this.fragment;
        fragment.hintSequenceStarted = false;
        // Nothing is shown or hidden while in the background or after the first load; the flag is
        // cleared regardless.
        if (!fragment.isInBackground && fragment.isFirstLoad) {
            // Float.compare matches only +0.0, so a brightness of -0.0 or any nonzero value hides
            // the image.
            if (Float.compare(fragment.lastBrightness, 0.0f) == 0 && fragment.boardService.board.isAllowedAnimation()) {
                fragment.showAnimatedImage();
            } else {
                fragment.hideAnimatedImage();
            }
        }
    }
}
