/*
 * Rx Action that refreshes the game fragment's gradient controller when the stream it is attached
 * to invokes it.
 */
package app.listeners;

import io.reactivex.functions.Action;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class FragmentRefreshRunnable implements Action {
  public final CommonGameFragment fragment;

  public FragmentRefreshRunnable(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.gradientController.refresh();
  }
}
