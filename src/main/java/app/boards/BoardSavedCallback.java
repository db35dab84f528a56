/*
 * Turns a save result into the outcome of a Completable: on success it announces the board and
 * completes, and on failure it passes the error on.
 */
package app.boards;

import app.core.ClientHolder;
import app.event.BoardStorageEvent;

import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.CompletableEmitter;

public final class BoardSavedCallback implements ResultCallback<Board> {
  public final Board board;
  public final CompletableEmitter emitter;

  public BoardSavedCallback(Board board, CompletableEmitter emitter) {
    this.board = board;
    this.emitter = emitter;
  }

  @Override
  public final void onResult(Board result, Throwable error) {
    Board board = this.board;
    CompletableEmitter emitter = this.emitter;
    if (error == null) {
      // The event carries the board given at construction, not the result argument, and it is
      // posted before the emitter completes.
      ClientHolder.getInstance().post(new BoardStorageEvent(board));
      emitter.onComplete();
    } else {
      emitter.onError(error);
    }
  }
}
