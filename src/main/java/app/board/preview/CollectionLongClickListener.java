/*
 * Handles a long press on a collection card. It turns the holder's adapter position into a data
 * index and passes that to the adapter's longClickListener. A holder with no position, or one at
 * or past the data rows, leaves the press unconsumed and returns false.
 */
package app.board.preview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CollectionLongClickListener
        implements View.OnLongClickListener {

    public final CollectionAdapter.CollectionViewHolder holder;

    public CollectionLongClickListener(CollectionAdapter.CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            int dataPosition = holder.getAdapter().toDataPosition(position);
            if (dataPosition < holder.getAdapter().items.size()) {
                holder.getAdapter().longClickListener.onItemSwiped(view, null, dataPosition);
                return true;
            }
        }

        return false;
    }
}
