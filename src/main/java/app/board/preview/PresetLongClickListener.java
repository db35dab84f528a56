/*
 * Handles a long press on a collection board by reporting onItemSwiped with the card view, the
 * dragged holder and the data position. It returns false when the press cannot be mapped to an
 * item.
 */
package app.board.preview;

import android.view.View;

public final class PresetLongClickListener implements View.OnLongClickListener {
    public final CollectionAdapter.BoardViewHolder holder;
    public final CollectionAdapter.BoardViewHolder draggedHolder;

    public PresetLongClickListener(CollectionAdapter.BoardViewHolder holder, CollectionAdapter.BoardViewHolder draggedHolder) {
        this.holder = holder;
        this.draggedHolder = draggedHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        CollectionAdapter.BoardViewHolder holder = this.holder;
        CollectionAdapter.BoardViewHolder draggedHolder = this.draggedHolder;
        int position = holder.getAdapterPosition();
        boolean result = true;
        // The position is converted before the bounds check, so a row whose data position is past
        // the items returns false; for example, data position 5 with 5 items.
        if (position == -1 || (position = holder.adapter.toDataPosition(position)) >= holder.adapter.items.size()) {
            result = false;
        } else {
            holder.adapter.longClickListener.onItemSwiped(holder.cardView, draggedHolder, position);
        }
        return result;
    }
}
