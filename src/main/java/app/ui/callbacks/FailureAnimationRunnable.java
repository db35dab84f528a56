/*
 * Gives a board's similar button a failure look. It stops the button's animation and swaps in the
 * failure selector background. After 300 ms it runs SimilarButtonBackgroundRunnable for the
 * holder.
 */
package app.ui.callbacks;

import android.graphics.drawable.Drawable;

import app.board.preview.CollectionAdapter;
import app.board.preview.SimilarButtonBackgroundRunnable;
import sandbox.art.sandboyksksb.R;

public final class FailureAnimationRunnable implements Runnable {
  public final CollectionAdapter.BoardViewHolder holder;

  public FailureAnimationRunnable(CollectionAdapter.BoardViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    CollectionAdapter.BoardViewHolder holder = this.holder;
    holder.similarButton.clearAnimation();
    Drawable selectionDrawable =
        holder.adapter.activity.getResources().getDrawable(R.drawable.button_similar_failure_selector);
    // mutate() gives this button its own drawable state, so later changes to it do not spread to
    // other users of the same resource drawable.
    selectionDrawable.mutate();
    holder.similarButton.setBackground(selectionDrawable);
    holder.similarButton.postDelayed(new SimilarButtonBackgroundRunnable(holder), 300);
  }
}
