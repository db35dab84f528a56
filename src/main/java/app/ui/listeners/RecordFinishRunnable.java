/*
 * Runs when record playback ends and treats the view's listener as the record fragment. It marks
 * the record finished, shows the also-like button when the adapter has more than one item and the
 * fragment is attached, and starts the holder's glitter stars when the board allows UI effects.
 */
package app.ui.listeners;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.adapters.AlsoLikeRecordAdapter;
import sandbox.art.sandbox.views.GlitterStarsView;
import sandbox.art.sandbox.views.RecordView;

public final class RecordFinishRunnable implements Runnable {
    public final RecordView view;

    public RecordFinishRunnable(final RecordView recordView) {
        this.view = recordView;
    }

    @Override
    public final void run() {
        RecordView.RecordListener recordListener = view.recordListener;
        if (recordListener != null) {
            // A listener of another type makes this cast throw ClassCastException.
            RecordFragment fragment = (RecordFragment) recordListener;
            fragment.recordFinished = true;
            AlsoLikeRecordAdapter adapter = fragment.adapter;
            // The isAdded check keeps the button from being shown on a fragment that is no longer
            // attached.
            if (adapter != null && adapter.getItemCount() > 1 && fragment.isAdded()) {
                fragment.showAlsoLikeButton();
            }
            if (fragment.board.canUseUIEffect()) {
                AlsoLikeRecordAdapter.RecordHolder holder = fragment.holder;
                if (holder != null) {
                    GlitterStarsView glitterStars = holder.glitterStars;
                    if (glitterStars != null) {
                        glitterStars.startAppearAnimation();
                    }
                }
            }
        }
    }
}
