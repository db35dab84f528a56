/*
 * Click callback that ignores the clicked view and calls notifyBoardLoaded on the held fragment,
 * the same call the touch listener makes on a press.
 */
package app.drawing.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;

/**
 * Click listener for the secret game screen.
 */
public final class SecretClickListener implements View.OnClickListener {

  private final SecretGameFragment fragment;

  public SecretClickListener(SecretGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.notifyBoardLoaded();
  }
}
