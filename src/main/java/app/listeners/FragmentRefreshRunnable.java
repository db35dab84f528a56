package app.listeners;

import io.reactivex.functions.Action;

public final class FragmentRefreshRunnable implements Action {
  public final MainGameFragment fragment;

  public FragmentRefreshRunnable(MainGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // getController() must be non-null when this action fires.
    fragment.getController().refresh();
  }
}
