package app.boards;

import io.reactivex.internal.operators.single.SingleCreate;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardResultCallback implements ResultCallback {
    public final g.c.x emitter;

    public BoardResultCallback(g.c.x emitter) {
        this.emitter = emitter;
    }

    /**
     * A non-null error always wins and the result is ignored. A non-Board result fails the cast
     * before either branch runs.
     */
    @Override
    public final void onResult(Object result, Throwable error) {
        Board board = (Board) result;
        if (error == null) {
            ((SingleCreate.Emitter) this.emitter).a(board);
        } else {
            ((SingleCreate.Emitter) this.emitter).b(error);
        }
    }
}
