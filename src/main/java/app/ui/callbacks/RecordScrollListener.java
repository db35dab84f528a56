/*
 * On each scroll event, asks the record fragment to show its also-like button when the adapter
 * exists and holds more than one item. No adapter or a single item does nothing.
 */
package app.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public class RecordScrollListener extends RecyclerView.OnScrollListener {

  public final RecordFragment fragment;

  public RecordScrollListener(RecordFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    if (fragment.adapter != null && fragment.adapter.getItemCount() > 1) {
      fragment.showAlsoLikeButton();
    }
  }
}
