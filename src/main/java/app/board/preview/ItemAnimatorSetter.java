/*
 * Runnable that, when run, puts the adapter's itemAnimator on the RecyclerView. The field is read
 * at run time, so whatever animator the adapter holds then is the one used.
 */
package app.board.preview;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorSetter implements Runnable {
  public final CollectionAdapter adapter;
  public final RecyclerView recyclerView;

  public ItemAnimatorSetter(CollectionAdapter adapter, RecyclerView recyclerView) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void run() {
    CollectionAdapter adapter = this.adapter;
    recyclerView.setItemAnimator(adapter.itemAnimator);
  }
}
