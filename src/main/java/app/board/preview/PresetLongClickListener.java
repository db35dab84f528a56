package app.board.preview;

import android.view.View;

public final class PresetLongClickListener implements View.OnLongClickListener {
    public final BoardsListAdapter.BoardViewHolder holder;
    public final BoardsListAdapter.BoardViewHolder draggedHolder;

    public PresetLongClickListener(BoardsListAdapter.BoardViewHolder holder, BoardsListAdapter.BoardViewHolder draggedHolder) {
        this.holder = holder;
        this.draggedHolder = draggedHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        BoardsListAdapter.BoardViewHolder holder = this.holder;
        BoardsListAdapter.BoardViewHolder draggedHolder = this.draggedHolder;
        int position = holder.e();
        boolean result = true;
        // The adapter position is converted to a data position first. A value of -1, or an index
        // at or past the item count, returns false and leaves the long press unconsumed.
        if (position == -1 || (position = holder.adapter.toDataPosition(position)) >= holder.adapter.items.size()) {
            result = false;
        } else {
            holder.adapter.longClickListener.onLongClick(holder.contentView, draggedHolder, position);
        }
        return result;
    }
}
