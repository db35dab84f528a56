/*
 * Handles a tap on a collection board. When the holder has a position (not -1), it converts it
 * with toDataPosition and reports the view, the selected holder and that data position to the
 * adapter's longClickListener as onItemSelected.
 */
package app.board.preview;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final CollectionAdapter.BoardViewHolder holder;
    public final CollectionAdapter.BoardViewHolder selectedHolder;

    public PresetClickListener(CollectionAdapter.BoardViewHolder holder, CollectionAdapter.BoardViewHolder selectedHolder) {
        this.holder = holder;
        this.selectedHolder = selectedHolder;
    }

    @Override
    public final void onClick(View view) {
        CollectionAdapter.BoardViewHolder holder = this.holder;
        CollectionAdapter.BoardViewHolder selectedHolder = this.selectedHolder;
        int position = holder.getAdapterPosition();
        if (position != -1) {
            holder.adapter.longClickListener.onItemSelected(view, selectedHolder, holder.adapter.toDataPosition(position));
        }
    }
}
