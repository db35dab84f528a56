/*
 * Click handler that reports two events for a holder with a valid position. It first reports a
 * plain click with the raw adapter position, then a long press for targetHolder with the mapped
 * data position.
 */
package app.board.preview;

import android.view.View;

public final class ItemSelectClickListener implements View.OnClickListener {
  public final CollectionAdapter.BoardViewHolder holder;
  public final CollectionAdapter.BoardViewHolder targetHolder;

  public ItemSelectClickListener(CollectionAdapter.BoardViewHolder holder,
      CollectionAdapter.BoardViewHolder targetHolder) {
    this.holder = holder;
    this.targetHolder = targetHolder;
  }

  @Override
  public final void onClick(View v) {
    CollectionAdapter.BoardViewHolder holder = this.holder;
    CollectionAdapter.BoardViewHolder targetHolder = this.targetHolder;
    int position = holder.getAdapterPosition();
    // A position of -1 means the holder has none, so neither callback fires.
    if (position != -1) {
      holder.adapter.longClickListener.onItemClicked(v, position);
      CollectionAdapter adapter = holder.adapter;
      adapter.longClickListener.onItemLongPressed(v, targetHolder, adapter.toDataPosition(position));
    }
  }
}
