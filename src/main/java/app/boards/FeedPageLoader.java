package app.boards;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import sandbox.art.sandbox.repositories.BoardsRepository;

/**
 * Reads one page of stored boards for feeds that page by cursor. An empty page completes the Maybe
 * without a value.
 */
public final class FeedPageLoader implements MaybeOnSubscribe<BoardListResult> {
    public final BoardsRepository repository;
    public final String cursor;
    public final int limit;

    public FeedPageLoader(BoardsRepository repository, String cursor, int limit) {
        this.repository = repository;
        this.cursor = cursor;
        this.limit = limit;
    }

    @Override
    public final void subscribe(final MaybeEmitter<BoardListResult> emitter) {
        repository.loadCachedBoards(cursor, limit, null, new ResultCallback<BoardListResult>() {
            @Override
            public void onResult(BoardListResult result, Throwable t) {
                if (t != null) {
                    emitter.onError(t);
                } else if (result == null) {
                    emitter.onComplete();
                } else {
                    emitter.onSuccess(result);
                }
            }
        });
    }
}
