package app.drawing.callbacks;

import app.ui.RatePrompt;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Shows the rate prompt unless the board is personal.
 */
public final class ColoringPersonalDialogRunnable implements Runnable {

  private final ColoringGameFragment fragment;

  public ColoringPersonalDialogRunnable(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void run() {
    // Skip the rate prompt for personal boards.
    if (fragment.board.isPersonal()) {
      return;
    }
    // A new prompt object is created on each run; no instance is kept.
    new RatePrompt(fragment.getActivity()).showIfNeeded();
  }
}
