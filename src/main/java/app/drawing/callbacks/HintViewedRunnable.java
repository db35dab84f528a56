/*
 * Posts a VIEWED hint event for the current board through the shared ClientHolder instance.
 */
package app.drawing.callbacks;

import app.core.ClientHolder;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandbox.events.HintEvent;

public final class HintViewedRunnable implements Runnable {
    public final HintGameFragment fragment;

    public HintViewedRunnable(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Assigning to a CommonGameFragment variable compiles because HintGameFragment is a
        // subtype, and the board is reached through it.
        CommonGameFragment fragment = this.fragment;
        ClientHolder.getInstance().post(new HintEvent(fragment.board.getId(), HintEvent.Action.VIEWED));
    }
}
