package app.board.preview;

import android.view.View;

public final class ItemSelectClickListener implements View.OnClickListener {
  public final CollectionAdapter.CollectionViewHolder holder;
  public final CollectionAdapter.CollectionViewHolder targetHolder;

  public ItemSelectClickListener(CollectionAdapter.CollectionViewHolder holder,
      CollectionAdapter.CollectionViewHolder targetHolder) {
    this.holder = holder;
    this.targetHolder = targetHolder;
  }

  @Override
  public final void onClick(View v) {
    CollectionAdapter.CollectionViewHolder holder = this.holder;
    CollectionAdapter.CollectionViewHolder targetHolder = this.targetHolder;
    // -1 means no valid position, and the click is dropped.
    int position = holder.getAdapterPosition();
    if (position != -1) {
      // The pressed callback receives the raw position, while the click callback receives it
      // mapped through getItemPosition along with targetHolder.
      holder.this$0.itemListener.onItemPressed(v, position);
      CollectionAdapter adapter = holder.this$0;
      adapter.itemListener.onItemClick(v, targetHolder, adapter.getItemPosition(position));
    }
  }
}
