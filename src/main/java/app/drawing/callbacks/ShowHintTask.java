/*
 * Runnable that opens a rate prompt for the fragment's activity, shown only if the prompt's own
 * check says it is needed. It reads nothing else from the fragment.
 */
package app.drawing.callbacks;

import app.ui.RatePrompt;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class ShowHintTask implements Runnable {
    public final HintGameFragment fragment;

    public ShowHintTask(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HintGameFragment fragment = this.fragment;
        new RatePrompt(fragment.getActivity()).showIfNeeded();
    }
}
