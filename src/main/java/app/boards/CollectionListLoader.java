package app.boards;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

/**
 * Reads one page of stored collections, starting after the cursor.
 */
public final class CollectionListLoader implements Callable<ListHolder<BoardCollection>> {
    public final BoardCollectionRepository repository;
    public final String cursor;
    public final int limit;

    public CollectionListLoader(BoardCollectionRepository repository, String cursor, int limit) {
        this.repository = repository;
        this.cursor = cursor;
        this.limit = limit;
    }

    @Override
    public final ListHolder<BoardCollection> call() {
        return repository.store.loadCollections(cursor, limit);
    }
}
