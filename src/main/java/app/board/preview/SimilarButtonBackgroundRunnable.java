package app.board.preview;

import android.graphics.drawable.Drawable;

import sandbox.art.sandboyksksb.R;

public final class SimilarButtonBackgroundRunnable implements Runnable {
  public final CollectionAdapter.CollectionViewHolder holder;

  public SimilarButtonBackgroundRunnable(CollectionAdapter.CollectionViewHolder holder) {
    this.holder = holder;
  }

  @Override
  @SuppressWarnings("deprecation")
  public final void run() {
    CollectionAdapter.CollectionViewHolder holder = this.holder;
    Drawable drawable = holder.this$0.context.getResources()
        .getDrawable(R.drawable.button_similar_selector);
    // mutate gives this button its own state, so changes to it don't reach other drawables loaded
    // from the same resource.
    drawable.mutate();
    holder.similarButton.setBackground(drawable);
  }
}
