/*
 * A shared callback whose onResult ignores both the board and any error, so failures passed to it
 * are never reported.
 */
package app.boards;

import sandbox.art.sandbox.repositories.entities.Board;

public final class NoOpBoardCallback implements ResultCallback<Board> {
  public static final NoOpBoardCallback instance = new NoOpBoardCallback();

  @Override
  public final void onResult(Board result, Throwable error) {
  }
}
