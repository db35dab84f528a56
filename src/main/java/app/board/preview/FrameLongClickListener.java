/*
 * Handles a long press on a frame. Unless the adapter is in drag mode or has enabledFlag set, it
 * selects the frame and asks the listener, cast to FreeDrawingGameFragment, to open the edit
 * dialog for that position.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameLongClickListener implements View.OnLongClickListener {
    public final AnimatedFrameAdapter.FrameViewHolder holder;

    public FrameLongClickListener(AnimatedFrameAdapter.FrameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
        AnimatedFrameAdapter adapter = holder.adapter;
        if (adapter.dragMode || adapter.enabledFlag) {
            // Returning true consumes the press even though nothing happens, so no further
            // handling follows while dragging or while the flag is set.
            return true;
        }
        int position = holder.getAdapterPosition();
        holder.selectPosition(position);
        AnimatedFrameAdapter.FrameSelectionListener listener = holder.adapter.frameListener;
        boolean result = false;
        // Selection runs even when the position is -1; only the dialog needs a valid position and
        // a listener, and without them false is returned.
        if (listener != null && position != -1) {
            ((FreeDrawingGameFragment)listener).openEditFrameDialog(position);
            result = true;
        }
        return result;
    }
}
