/*
 * Sets the fragment's isPixelMode and isPaused flags from an Account, and the touch handler later
 * reads isPaused.
 */
package app.drawing.callbacks;

import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;
import sandbox.art.sandbox.repositories.entities.Account;

/**
 * Evaluates the account's subscription state and updates the fragment's paywall flags.
 */
public final class ServerBoardAccountConsumer implements io.reactivex.functions.Consumer< Account > {

  private final ServerBoardGameFragment fragment;

  public ServerBoardAccountConsumer(ServerBoardGameFragment fragment) {
    this.fragment = fragment;
  }

  // Refresh subscription state, update pixel-mode and paywall handling.
  @Override public void accept(Account account) {
    // Gating happens only outside pixel mode, on a paid, unstarted board whose account has no
    // active subscription; in every other case isPaused is cleared.
    if (!fragment.isPixelMode && fragment.board.isPaid() && !account.isSubscriptionActive() && !fragment.board.getStat().isStarted()) {
      // When the global subscription is active, pixel mode is switched on in place of pausing.
      if (InAppActivity.subscription.isActive()) {
        fragment.isPixelMode = true;
      } else {
        fragment.isPaused = true;
      }
    } else {
      fragment.isPaused = false;
    }

    // Runs after the block above and leaves pixel mode once the account reports an active
    // subscription.
    if (fragment.isPixelMode && account.isSubscriptionActive()) {
      fragment.isPixelMode = false;
    }
  }
}
