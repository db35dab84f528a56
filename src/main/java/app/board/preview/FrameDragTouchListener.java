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
        RecyclerView.c0 draggedHolder = this.draggedHolder;
        if (event.getActionMasked() == 0) {
            androidx.recyclerview.widget.ItemTouchHelper helper = holder.adapter.transformer;

            boolean hasDragFlag = false;

            // A drag proceeds only if the 0xff0000 mask leaves a nonzero result. Otherwise only an
            // error is logged.
            if ((helper.m.d(helper.r, draggedHolder) & 0xff0000) != 0) {
                hasDragFlag = true;
            }

            if (!hasDragFlag) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else {
                RecyclerView.c0 ch = draggedHolder;

                // The holder's view must be a direct child of the helper's RecyclerView, or the
                // drag is refused with a log.
                if (ch.a.getParent() != helper.r) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    VelocityTracker velocityTracker = helper.t;
                    if (velocityTracker != null) {
                        // The previous VelocityTracker goes back to the pool before a fresh one is
                        // obtained, so trackers are not leaked.
                        velocityTracker.recycle();
                    }
                    helper.t = VelocityTracker.obtain();
                    helper.i = 0f;
                    helper.h = 0f;
                    helper.r(draggedHolder, 2);
                }
            }
        }
        return false;
    }
}
