/*
 * Callback run when an Rx stream is subscribed to: it ignores the Disposable it is given and asks
 * the fragment's resource manager to show after a delay of 0.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Starts the fragment's resource manager when a subscription begins.
 */
public final class ColoringBoardConsumer implements io.reactivex.functions.Consumer <io.reactivex.disposables.Disposable> {

  private final ColoringGameFragment fragment;

  public ColoringBoardConsumer(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(io.reactivex.disposables.Disposable disposable) {
    fragment.resourceManager.showAfterDelay(0);
  }
}
