/*
 * Runnable that gives the holder's similar button the selector background taken from the adapter's
 * activity resources.
 */
package app.board.preview;

import android.graphics.drawable.Drawable;

import sandbox.art.sandboyksksb.R;

public final class SimilarButtonBackgroundRunnable implements Runnable {
  public final CollectionAdapter.BoardViewHolder holder;

  public SimilarButtonBackgroundRunnable(CollectionAdapter.BoardViewHolder holder) {
    this.holder = holder;
  }

  @Override
  @SuppressWarnings("deprecation")
  public final void run() {
    CollectionAdapter.BoardViewHolder holder = this.holder;
    Drawable drawable = holder.adapter.activity.getResources()
        .getDrawable(R.drawable.button_similar_selector);
    // mutate gives this drawable its own state, so state changes on this button's background do
    // not spread to other drawables loaded from the same resource.
    drawable.mutate();
    holder.similarButton.setBackground(drawable);
  }
}
