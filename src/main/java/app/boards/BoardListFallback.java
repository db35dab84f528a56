/*
 * Second step after a failed API load. It receives the outcome of reading the boards from disk,
 * along with the API error kept in error. A cache hit is labelled by why the API failed and handed
 * to onSuccess. Its board contents are then loaded serially, with onFallback as their callback.
 */
package app.boards;

import android.os.AsyncTask;

import java.net.UnknownHostException;

import sandbox.art.sandbox.api.exceptions.SandboxApiNoInternetException;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;

public final class BoardListFallback implements ResultCallback {
    public final BoardsRepository repository;
    public final Throwable error;
    public final ResultCallback onSuccess;
    public final ResultCallback onFallback;

    public BoardListFallback(BoardsRepository repository, Throwable error, ResultCallback onSuccess, ResultCallback onFallback) {
        this.repository = repository;
        this.error = error;
        this.onSuccess = onSuccess;
        this.onFallback = onFallback;
    }

    @Override
    public final void onResult(Object o, Throwable throwable) {
        BoardsRepository repository = this.repository;
        Throwable error = this.error;
        ResultCallback onSuccess = this.onSuccess;
        ResultCallback onFallback = this.onFallback;
        BoardListResult result = (BoardListResult) o;
        if (throwable == null) {
            // A missing connection, which is SandboxApiNoInternetException or
            // UnknownHostException, marks the list CACHE_OFFLINE. Any other API error marks it
            // CACHE_FAULT.
            if (!(error instanceof SandboxApiNoInternetException) && !(error instanceof UnknownHostException)) {
                result.sourceType = BoardsRepository.BoardListsSourceType.CACHE_FAULT;
            } else {
                result.sourceType = BoardsRepository.BoardListsSourceType.CACHE_OFFLINE;
            }
            onSuccess.onResult(result, null);
            repository.loadBoardContents(result.items, onFallback, AsyncTask.SERIAL_EXECUTOR);
        } else {
            // Both sources failed, so the disk error is replaced by one exception naming both.
            onSuccess.onResult(null, new BoardsRepositoryException("Can't load boards nor from API nor from Disk"));
        }
    }
}
