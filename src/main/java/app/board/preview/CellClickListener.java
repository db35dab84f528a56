/*
 * Click handler for a collection cell that turns the holder's adapter position into a data
 * position and reports it to the adapter's longClickListener.
 */
package app.board.preview;

import android.view.View;

public final class CellClickListener implements View.OnClickListener {

    public final CollectionAdapter.CollectionViewHolder holder;

    public CellClickListener(CollectionAdapter.CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int adapterPosition = holder.getAdapterPosition();
        // -1 means the holder has no adapter position
        if (adapterPosition != -1) {
            int dataPosition = holder.adapter.toDataPosition(adapterPosition);
            // The same tap is reported twice, as a click and then as a long press with a null
            // second argument.
            holder.adapter.longClickListener.onItemClicked(v, dataPosition);
            holder.adapter.longClickListener.onItemLongPressed(v, null, dataPosition);
        }
    }
}
