/*
 * Once the restricted API is ready, requests boards similar to a given board, with a limit and a
 * tag filter. The reply goes through BoardListCacheFallback, which holds both the main and the
 * fallback callback. A client error goes only to the main callback, and the fallback is not used.
 */
package app.boards;

import android.text.TextUtils;

import java.util.List;

import app.api.client.ApiCallback;
import l.a.a.l.executors.DefaultExecutor;
import app.boards.index.load.BoardListCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class SimilarBoardsCallback implements ApiCallback<SandboxRestrictedAPI> {
  public final BoardsRepository repository;
  public final String boardId;
  public final int limit;
  public final List<String> tags;
  public final ResultCallback callback;
  public final ResultCallback fallbackCallback;

  public SimilarBoardsCallback(BoardsRepository repository, String boardId, int limit,
                               List<String> tags, ResultCallback callback,
                               ResultCallback fallbackCallback) {
    this.repository = repository;
    this.boardId = boardId;
    this.limit = limit;
    this.tags = tags;
    this.callback = callback;
    this.fallbackCallback = fallbackCallback;
  }

  @Override
  public final void onResult(SandboxRestrictedAPI result, Throwable error) {
    BoardsRepository repository = this.repository;
    String boardId = this.boardId;
    int limit = this.limit;
    List<String> tags = this.tags;
    final ResultCallback callback = this.callback;
    final ResultCallback fallbackCallback = this.fallbackCallback;
    // The API result is checked before the error, so with both null no callback is called.
    if (result != null) {
      // Tags are joined with commas, so ["cat", "dog"] is sent as "cat,dog". The call is stored in
      // the repository's pendingCall before it is enqueued, replacing any earlier call held there.
      repository.pendingCall = result.getSimilarBoards(boardId, limit, TextUtils.join(",", tags));
      // BoardListCallback gets the shared default executor along with the wrapping fallback
      // callback.
      repository.pendingCall.enqueue(new BoardListCallback(repository,
          new BoardListCacheFallback(repository, callback, fallbackCallback), false, null, null,
          DefaultExecutor.DefaultExecutorHolder.instance.executor));
    } else if (error != null) {
      callback.onResult(null, error);
    }
  }
}
