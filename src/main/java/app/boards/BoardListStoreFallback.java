/*
 * Handles the first step of a board-list load: the API result for boardKey and page. On success
 * the list is marked as coming from the API, delivered, and its board contents are loaded
 * serially. On failure, the same key and page are read from the disk cache. A BoardListFallback
 * then carries the API error forward to label or reject that cached result.
 */
package app.boards;

import android.os.AsyncTask;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardListStoreFallback implements ResultCallback {
    public final BoardsRepository repository;
    public final ResultCallback onSuccess;
    public final ResultCallback onFailure;
    public final String boardKey;
    public final int page;

    public BoardListStoreFallback(BoardsRepository repository,
                                  ResultCallback onSuccess,
                                  ResultCallback onFailure,
                                  String boardKey,
                                  int page) {
        this.repository = repository;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.boardKey = boardKey;
        this.page = page;
    }

    @Override
    public final void onResult(Object o, Throwable throwable) {
        BoardsRepository repository = this.repository;
        ResultCallback onSuccess = this.onSuccess;
        ResultCallback onFailure = this.onFailure;
        String boardKey = this.boardKey;
        int page = this.page;
        BoardListResult result = (BoardListResult) o;
        // A null throwable is the success signal, so o must then be a non-null BoardListResult.
        if (throwable == null) {
            result.sourceType = BoardsRepository.BoardListsSourceType.API;
            onSuccess.onResult(result, null);
            repository.loadBoardContents(result.items, onFailure, AsyncTask.SERIAL_EXECUTOR);
        } else {
            // the API failed, so the boards are taken from the disk cache
            repository.loadCachedBoards(boardKey, page, null, new BoardListFallback(repository, throwable, onSuccess, onFailure));
        }
    }
}
