/*
 * Touch callback. While the fragment is paused, it opens the in-app screen with the stored message
 * and returns true to consume the event; otherwise it returns false and lets the event pass on.
 */
package app.drawing.callbacks;

import android.view.MotionEvent;

import app.game.render.TouchListener;

import lombok.AllArgsConstructor;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

@AllArgsConstructor
public final class ServerBoardTouchHandler implements TouchListener {

  private final ServerBoardGameFragment fragment;
  private final String message;

  @Override public boolean onTouch(MotionEvent event) {
    if (fragment.isPaused) {
      InAppActivity.openFromFragment(fragment, message);
      return true;
    } else {
      return false;
    }
  }
}
