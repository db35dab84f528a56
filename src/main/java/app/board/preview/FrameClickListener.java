/*
 * Selects the tapped frame through the holder, but only when the adapter is neither in drag mode
 * nor has enabledFlag set. In either of those states the tap is ignored.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameClickListener implements View.OnClickListener {
    public final AnimatedFrameAdapter.FrameViewHolder holder;

    public FrameClickListener(AnimatedFrameAdapter.FrameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
        AnimatedFrameAdapter adapter = holder.adapter;
        if (!adapter.dragMode && !adapter.enabledFlag) {
            holder.selectPosition(holder.getAdapterPosition());
        }
    }
}
