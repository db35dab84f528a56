/*
 * Session finish callback that, whatever the isRefresh value, posts a BoardRefreshRunnable for the
 * fragment to the UI thread.
 */
package app.drawing.callbacks;

import android.app.Activity;

import app.board.BoardSessionImpl;

import lombok.AllArgsConstructor;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

@AllArgsConstructor
public final class ServerBoardRunOnUiListener implements BoardSessionImpl.FinishListener {

  private final ServerBoardGameFragment fragment;

  // Post refresh task to main thread when the board session finishes.
  @Override public void onFinished(boolean isRefresh) {
    Runnable runnable = new BoardRefreshRunnable(fragment);
    Activity activity = fragment.getActivity();
    // getActivity returns null while the fragment is detached, and in that case the refresh is
    // dropped.
    if(activity != null) {
      activity.runOnUiThread(runnable);
    }
  }
}
