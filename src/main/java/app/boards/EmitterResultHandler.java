/*
 * Bridges a ResultCallback to a MaybeEmitter. A null throwable marks the list as coming from the
 * API and emits it; otherwise the error is emitted.
 */
package app.boards;

import io.reactivex.MaybeEmitter;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class EmitterResultHandler implements ResultCallback {
    public final MaybeEmitter emitter;

    public EmitterResultHandler(MaybeEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(Object o, Throwable throwable) {
        MaybeEmitter emitter = this.emitter;
        BoardListResult listResult = (BoardListResult) o;
        if (throwable == null) {
            listResult.sourceType = BoardsRepository.BoardListsSourceType.API;
            ((MaybeEmitter) emitter).onSuccess(listResult);
        } else {
            ((MaybeEmitter) emitter).onError(throwable);
        }
    }
}
