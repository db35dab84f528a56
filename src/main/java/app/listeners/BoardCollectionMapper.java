/*
 * RxJava mapping step that ignores its input and switches to the collection repository's board
 * store. It resolves the activity's current boardId through BoardIdFunction and casts the outcome
 * with ListCastFunction.
 */
package app.listeners;

import app.boards.BoardCollectionRepository;
import app.boards.BoardIdFunction;
import app.boards.ListCastFunction;
import sandbox.art.sandbox.activities.CollectionChoiceActivity;

public final class BoardCollectionMapper implements io.reactivex.functions.Function {
    public final CollectionChoiceActivity activity;

    public BoardCollectionMapper(CollectionChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) {
        BoardCollectionRepository repository = activity.collectionService;
        // boardId is read each time apply runs, not when the mapper is built.
        String boardId = activity.boardId;
        return repository.boardStore.createRestrictedSingle().flatMap(new BoardIdFunction(boardId)).map(ListCastFunction.INSTANCE);
    }
}
