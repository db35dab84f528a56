/*
 * Adapts a ResultCallback to an RxJava Maybe for loading boards from cache: a null error emits the
 * BoardListResult, and any error fails the Maybe.
 */
package app.boards;

import io.reactivex.MaybeEmitter;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;

public final class BoardsCacheCallback implements ResultCallback {
    public final MaybeEmitter emitter;

    public BoardsCacheCallback(MaybeEmitter maybeEmitter) {
        this.emitter = maybeEmitter;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        MaybeEmitter maybeEmitter = this.emitter;
        BoardListResult boardListResult = (BoardListResult) obj;
        if (error == null) {
            ((MaybeEmitter) maybeEmitter).onSuccess(boardListResult);
            return;
        }
        ((MaybeEmitter) maybeEmitter).onError(new BoardsRepositoryException("Can't load boards from cache"));
    }
}
