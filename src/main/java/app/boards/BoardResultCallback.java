/*
 * Adapts the ResultCallback contract to a SingleEmitter, so callback-based board results can feed
 * an RxJava Single.
 */
package app.boards;


import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.SingleEmitter;

public final class BoardResultCallback implements ResultCallback {
    public final SingleEmitter emitter;

    public BoardResultCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        Board board = (Board) result;
        // A non-null error wins, and the result is ignored in that case; with no error the board
        // is emitted even if it is null.
        if (error == null) {
            ((SingleEmitter) this.emitter).onSuccess(board);
        } else {
            ((SingleEmitter) this.emitter).onError(error);
        }
    }
}
