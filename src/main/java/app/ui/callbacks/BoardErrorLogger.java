/*
 * Shared stateless callback that ignores the board result and only logs the throwable at error
 * level through Timber.
 */
package app.ui.callbacks;

import app.boards.ResultCallback;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardErrorLogger implements ResultCallback {
    public static final BoardErrorLogger INSTANCE = new BoardErrorLogger();

    @Override
    public final void onResult(Object object, Throwable th) {
        Board board = (Board) object;
        timber.log.Timber.e(th);
    }
}
