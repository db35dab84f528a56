/*
 * Handles a click on a board row. It maps the holder's adapter position to a data position and,
 * when the item there is a board, opens CollectionChoiceActivity with that board's id.
 */
package app.board.preview;

import android.view.View;

import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import sandbox.art.sandbox.activities.CollectionChoiceActivity;

public final class CollectionChoiceClickListener implements View.OnClickListener {
  public final CollectionAdapter.BoardViewHolder holder;

  public CollectionChoiceClickListener(CollectionAdapter.BoardViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    CollectionAdapter.BoardViewHolder holder = this.holder;
    int itemPosition = holder.adapter.toDataPosition(holder.getAdapterPosition());
    // A mapped position of -1 is treated as no item, so the click is ignored.
    if (itemPosition != -1) {
      ListItem item = holder.adapter.getDataItem(itemPosition);
      if (item instanceof BoardItem) {
        CollectionChoiceActivity.launch(holder.adapter.activity, ((BoardItem) item).board.getId());
      }
    }
  }
}
