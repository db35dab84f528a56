/*
 * Rx Action that shows the fragment's controls, the same call the error consumer makes, so success
 * and failure both end with the controls shown.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;

/**
 * Shows the controls of the secret game screen.
 */
public final class SecretRunnable implements io.reactivex.functions.Action {

  private final SecretGameFragment fragment;

  public SecretRunnable(SecretGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showControls();
  }
}
