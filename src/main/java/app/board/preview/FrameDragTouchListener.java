package app.board.preview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

/**
 * Starts an ItemTouchHelper drag from the press itself. Always returns false, so the touch is not
 * consumed and other handlers still get it.
 */
public final class FrameDragTouchListener implements View.OnTouchListener {
    public final AnimatedFrameAdapter.FrameViewHolder holder;
    public final AnimatedFrameAdapter.FrameViewHolder draggedHolder;

    public FrameDragTouchListener(AnimatedFrameAdapter.FrameViewHolder holder, AnimatedFrameAdapter.FrameViewHolder draggedHolder) {
        this.holder = holder;
        this.draggedHolder = draggedHolder;
    }

    // Starts dragging the frame as soon as it is pressed
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
        RecyclerView.ViewHolder draggedHolder = this.draggedHolder;
        if (event.getActionMasked() == 0) {
            androidx.recyclerview.widget.ItemTouchHelper helper = holder.adapter.transformer;

            // startDrag proceeds only if the 0xff0000 drag mask is set and the holder's view is a
            // direct child of the helper's RecyclerView. Otherwise only an error is logged.
            helper.startDrag(draggedHolder);
        }
        return false;
    }
}
