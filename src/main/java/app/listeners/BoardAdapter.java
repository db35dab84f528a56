package app.listeners;

import io.reactivex.functions.Action;

/**
 * Runs once a game fragment's exit animation is over, and takes that fragment off the back stack.
 */
public final class BoardAdapter implements Action {
  public final BaseGameActivity activity;

  public BoardAdapter(BaseGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.getSupportFragmentManager().popBackStack();
  }
}
