package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Starts the fragment's resource manager when a subscription begins.
 */
public final class ColoringBoardConsumer implements g.c.e0.d_2 <g.c.d0.b_2> {

  private final ColoringGameFragment fragment;

  public ColoringBoardConsumer(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(g.c.d0.b_2 disposable) {
    // This runs at subscription time; the disposable is neither kept nor used.
    fragment.resourceManager.show(0);
  }
}
