/*
 * Function that saves a received BoardCollection without the flag set, exposing the save result as
 * an Observable for flatMap chains.
 */
package app.boards;

import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.functions.Function;

public final class CollectionToBoardMapper implements Function {
    public final BoardCollectionRepository repository;

    public CollectionToBoardMapper(BoardCollectionRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object boardCollection) {
        return repository.saveCollection((BoardCollection) boardCollection, false).toObservable();
    }
}
