package app.drawing.callbacks;

import android.view.MotionEvent;
import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;

/**
 * Touch listener for the secret game screen; reacts to touch down and never consumes the event.
 */
public final class SecretTouchListener implements View.OnTouchListener {

  private final SecretGameFragment fragment;

  public SecretTouchListener(SecretGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only ACTION_DOWN notifies; moves and releases pass through.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      fragment.notifyBoardLoaded();
    }
    // The touch is never consumed, so the view's own touch and click handling still runs.
    return false;
  }
}
