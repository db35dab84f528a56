/*
 * Handles a tap on a hint. It records the tapped position as the adapter's selectedIndex and looks
 * the hint up in the listener fragment's hintsAdapter. It then logs a preview-tap event for the
 * hint's board and passes the position to the hosting activity if that activity implements
 * OnHintActionListener.
 */
package app.board.preview;

import android.view.View;

import app.events.db.UserEventTracker;
import app.ui.callbacks.HintsBoardsFragment;

import sandbox.art.sandbox.adapters.HintsAdapter;
import sandbox.art.sandbox.repositories.entities.Hints;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public final class HintClickListener implements View.OnClickListener {
    public final HintsAdapter.ViewHolder holder;

    public HintClickListener(HintsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        HintsAdapter.ViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        if (position != -1) {
            HintsAdapter adapter = holder.adapter;
            // The selection is stored even when no listener is set or the hint turns out to be
            // missing.
            adapter.selectedIndex = position;
            HintsAdapter.HintListener listener = adapter.listener;
            if (listener != null) {
                HintsBoardsFragment fragment = (HintsBoardsFragment) listener;
                Hints.Hint hint = fragment.hintsAdapter.getHint(position);
                // A missing hint, or one without a board, ends the tap with no event and no callback.
                if (hint != null && hint.getBoard() != null) {
                    UserEventTracker.sendPreviewTapped(hint.getBoard().id, ChanelType.HINT);
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    // instanceof is false for a null activity, so a fragment that is not attached
                    // to an activity only logs the event.
                    if (activity instanceof HintsBoardsFragment.OnHintActionListener) {
                        ((HintsBoardsFragment.OnHintActionListener) activity).onItemAction(position);
                    }
                }
            }
        }
    }
}
