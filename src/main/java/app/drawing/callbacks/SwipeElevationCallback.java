/*
 * Drag support for the free-drawing frame strip. Frames can be dragged left or right and reordered
 * in the adapter's index, while the dragged view is drawn above its neighbours. When the drag ends
 * the new order is handed to the fragment and saved. The listener passed in is cast to
 * FreeDrawingGameFragment in onMove and clearView, so it must be that fragment whenever it is
 * non-null. The save subscription is kept in disposable.
 */
package app.drawing.callbacks;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandboyksksb.R;

/**
 * Item touch callback that keeps the edge items from being dragged outwards
 * and raises the active item above its siblings.
 */
public class SwipeElevationCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    /**
     * Zero means no direction, used both for blocked drags and for swiping on every holder.
     */
    public static final int defaultFlags = 0;
    /**
     * Holds the latest index-save subscription started in clearView.
     */
    public Disposable disposable;
    public ItemMoveListener listener;

    public SwipeElevationCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only frames are dragged, sideways; the trailing add button stays put. Nothing swipes.
        if (!(viewHolder instanceof AnimatedFrameAdapter.FrameViewHolder)) {
            // Flags of 0 and 0 turn off both drag and swipe for this holder.
            return makeMovementFlags(defaultFlags, defaultFlags);
        }
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, defaultFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dropping onto anything other than a frame, such as the trailing add item, is refused.
        if (!(target instanceof AnimatedFrameAdapter.FrameViewHolder)) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The dragged frame keeps the selection; its id moves in the index that saveAndLoadFrame
        // writes.
        AnimatedFrameAdapter adapter = (AnimatedFrameAdapter) recyclerView.getAdapter();
        String frameId = adapter.frameIndex.get(from);
        // Removing and reinserting shifts the frames in between. Moving from 1 to 3 turns [a, b,
        // c, d] into [a, c, d, b].
        adapter.frameIndex.remove(from);
        adapter.frameIndex.add(to, frameId);
        // The selection follows the dragged frame, which clearView later reads as the drop
        // position.
        adapter.selectedPosition = to;
        adapter.notifyItemMoved(from, to);
        if (listener != null) {
            ((FreeDrawingGameFragment) listener).movingFrameIndex = to;
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The library's own reset of the dragged view runs before the fragment is updated.
        super.clearView(recyclerView, viewHolder);
        // On the drop the moved frame is saved and shown at its new place, then the new order is
        // saved and the move is finished.
        if (listener != null) {
            FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) listener;
            int position = fragment.frameAdapter.selectedPosition;
            // Both arguments are the selected position that onMove set to the final drop target.
            fragment.onFrameMoved(position, position);
            disposable = fragment.frameRepository.saveFrameIndex(fragment.board.getId(), fragment.frameAdapter.frameIndex)
                    .subscribe(new FreeDrawingDisplayRunnable(this), timber.log.Timber::e);
        }
    }

    @Override
    public void onChildDraw(Canvas c,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive
    ) {
        // The first item cannot move left past its slot.
        if (viewHolder.getAdapterPosition() == 0 && dX < 0) {
            dX = 0;
        }
        // Right movement stops at the item just before the last, which is the trailing add item.
        // With 5 items, position 3 cannot go right.
        if (dX > 0 && viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 2) {
            dX = 0;
        }
        final View view = viewHolder.itemView;

        if (Build.VERSION.SDK_INT >= 21) {
            if (isCurrentlyActive) {
                // The tag is set only once per drag, so the first recorded elevation is kept while
                // the item stays active.
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = androidx.core.view.ViewCompat.getElevation(view);
                    // The item is raised one unit above the highest other child; if its siblings
                    // are at 2 and 4, it goes to 5.
                    float newElevation = 1f + findMaxElevation(recyclerView, view);
                    androidx.core.view.ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }

        // Translation is set directly, which is how the clamped dX takes effect.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    /**
     * Returns the largest elevation among the recycler's other children, or 0 when the item is the
     * only child.
     */
    private float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = androidx.core.view.ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    /**
     * Marker type for the object notified of moves; the code above uses it only as a
     * FreeDrawingGameFragment.
     */
    public interface ItemMoveListener {
    }
}
