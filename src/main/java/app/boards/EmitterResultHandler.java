package app.boards;

import io.reactivex.internal.operators.maybe.MaybeCreate;

import sandbox.art.sandbox.repositories.BoardsRepository;

/**
 * Bridges a ResultCallback to a MaybeCreate emitter. Successful results are tagged API before they
 * are emitted.
 */
public final class EmitterResultHandler implements ResultCallback {
    public final g.c.k_2 emitter;

    public EmitterResultHandler(g.c.k_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object o, Throwable throwable) {
        g.c.k_2 emitter = this.emitter;
        BoardListResult listResult = (BoardListResult) o;
        if (throwable == null) {
            listResult.sourceType = BoardsRepository.BoardListsSourceType.API;
            ((MaybeCreate.Emitter) emitter).a(listResult);
        } else {
            ((MaybeCreate.Emitter) emitter).b(throwable);
        }
    }
}
