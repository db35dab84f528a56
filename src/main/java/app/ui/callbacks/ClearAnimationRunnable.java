/*
 * Runnable that stops any running animation on a board view holder's similar button.
 */
package app.ui.callbacks;

import app.board.preview.CollectionAdapter;

public final class ClearAnimationRunnable implements Runnable {
  public final CollectionAdapter.BoardViewHolder holder;

  public ClearAnimationRunnable(CollectionAdapter.BoardViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    holder.similarButton.clearAnimation();
  }
}
