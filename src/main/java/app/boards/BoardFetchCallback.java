/*
 * Bridges an API-client callback to a board request. Once the restricted API is ready, it requests
 * the board by id and hands the reply to a BoardLoadCallback that reports to the same
 * ResultCallback, while a client error goes straight to that callback.
 */
package app.boards;

import app.api.client.ApiCallback;
import l.a.a.l.executors.DefaultExecutor;
import app.boards.index.load.BoardLoadCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardFetchCallback implements ApiCallback<SandboxRestrictedAPI> {
  public final BoardsRepository repository;
  public final ResultCallback callback;
  public final String boardId;

  public BoardFetchCallback(BoardsRepository repository, ResultCallback callback, String boardId) {
    this.repository = repository;
    this.callback = callback;
    this.boardId = boardId;
  }

  @Override
  public final void onResult(SandboxRestrictedAPI api, Throwable error) {
    BoardsRepository repository = this.repository;
    ResultCallback callback = this.callback;
    String boardId = this.boardId;
    // The error is checked first; when both arguments are null, nothing is reported and the
    // callback is never called.
    if (error != null) {
      callback.onResult(null, error);
    } else if (api != null) {
      // BoardLoadCallback gets the repository, the caller's callback and the shared default
      // executor.
      api.getBoard(boardId)
          .enqueue(new BoardLoadCallback(repository, callback, DefaultExecutor.DefaultExecutorHolder.instance.executor));
    }
  }
}
