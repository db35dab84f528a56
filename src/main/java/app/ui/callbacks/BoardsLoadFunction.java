/*
 * Maps a board id to an Observable that emits the board only when BoardExistsTask reports that it
 * exists, fetching it through BoardFlowMapper and running the chain through IoMaybeTransformer.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.BoardExistsTask;
import app.boards.BoardFlowMapper;
import app.boards.IoMaybeTransformer;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardsLoadFunction implements io.reactivex.functions.Function {
    public final BoardsListFragment fragment;

    public BoardsLoadFunction(BoardsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object input) {
        BoardsListFragment instance = this.fragment;
        String id = (String) input;
        BoardsRepository repo = instance.boardsRepository;
        Objects.requireNonNull(repo);
        BoardExistsTask boardsRepo = new BoardExistsTask(repo, id);
        // A false existence check empties the Maybe, so the mapper never runs. Any error becomes
        // an empty Observable, so a failing id completes without items rather than signalling an
        // error.
        return io.reactivex.Maybe.fromCallable(boardsRepo)
                .filter(value -> (Boolean) value)
                .flatMap(new BoardFlowMapper(repo, id))
                .compose(IoMaybeTransformer.instance)
                .toObservable()
                .onErrorResumeNext(io.reactivex.Observable.empty());
    }
}
