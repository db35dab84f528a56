package app.boards;

import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Result of saving a board that had no stored copy yet; a failure is only logged.
 */
public final class MissingBoardSaveCallback implements ResultCallback<Board> {
  public static final MissingBoardSaveCallback instance = new MissingBoardSaveCallback();

  @Override
  public final void onResult(Board result, Throwable error) {
    if (error != null) {
      timber.log.Timber.e(error);
    }
  }
}
