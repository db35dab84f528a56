package app.boards;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionToBoardMapper implements g.c.e0.e_2 {
    public final BoardCollectionRepository repository;

    public CollectionToBoardMapper(BoardCollectionRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object boardCollection) {
        // A non-BoardCollection input throws ClassCastException.
        return repository.saveCollection((BoardCollection) boardCollection, false).q();
    }
}
