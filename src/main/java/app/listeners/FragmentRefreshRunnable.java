package app.listeners;

import g.c.e0.a_2;

public final class FragmentRefreshRunnable implements a_2 {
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
