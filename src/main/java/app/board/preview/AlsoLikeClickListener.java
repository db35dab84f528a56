/*
 * Handles a tap on an "also like" row by recording the tapped adapter position as the adapter's
 * selectedPosition. If a listener is set, it then passes the position to that listener, cast to
 * ColoringGameFragment.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandbox.adapters.AlsoLikeAdapter;

public final class AlsoLikeClickListener implements View.OnClickListener {
    public final AlsoLikeAdapter.ViewHolder holder;

    public AlsoLikeClickListener(AlsoLikeAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlsoLikeAdapter.ViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        // -1 is RecyclerView's NO_POSITION, meaning the holder has no current adapter position, so
        // the tap is ignored.
        if (position != -1) {
            AlsoLikeAdapter adapter = holder.adapter;
            adapter.selectedPosition = position;
            AlsoLikeAdapter.AlsoLikeListener listener = adapter.listener;
            if (listener != null) {
                ((ColoringGameFragment) listener).onAlsoLikeClick(position);
            }
        }
    }
}
