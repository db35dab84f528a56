/*
 * Forwards a loaded board list to onSuccess and then starts loading the contents of its boards,
 * reporting those to onFallback.
 */
package app.boards;

import android.os.AsyncTask;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardListCacheFallback implements ResultCallback {
    public final BoardsRepository repository;
    public final ResultCallback onSuccess;
    public final ResultCallback onFallback;

    public BoardListCacheFallback(BoardsRepository repository, ResultCallback onSuccess, ResultCallback onFallback) {
        this.repository = repository;
        this.onSuccess = onSuccess;
        this.onFallback = onFallback;
    }

    @Override
    public final void onResult(Object o, Throwable throwable) {
        BoardsRepository repository = this.repository;
        ResultCallback onSuccess = this.onSuccess;
        ResultCallback onFallback = this.onFallback;
        // Success is judged by a non-null result, not by a null throwable, so o must be a
        // BoardListResult or null. The contents are loaded on the shared thread pool, so boards
        // may load in parallel.
        ListHolder holder = (BoardListResult) o;
        if (holder != null) {
            onSuccess.onResult(holder, null);
            repository.loadBoardContents(holder.items, onFallback, AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onSuccess.onResult(null, throwable);
        }
    }
}
