package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Handles errors when loading or processing coloring mode data by restoring UI state
 * and reloading the board.
 */
public final class ColoringErrorConsumer implements io.reactivex.functions.Consumer< Throwable > {

  private final ColoringGameFragment fragment;

  public ColoringErrorConsumer(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }

  // Restore controls and reload board on failure.
  @Override public void accept(Throwable throwable) {

    // Alpha 1 makes the panel and controls fully visible again before the reload.
    fragment.slidingUpPanelLayout.setAlpha(1.0f);
    fragment.controls.setAlpha(1.0f);

    fragment.loadBoard();
    // The error is logged only after the reload has started.
    timber.log.Timber.e(throwable);
  }
}
