/*
 * Filters stored board collections down to those that contain a given board id, for running as a
 * Callable.
 */
package app.boards;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.CollectionStore;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class BoardCollectionFilter implements Callable<List<BoardCollection>> {
    public final BoardCollectionRepository repository;

    public final String boardId;

    public BoardCollectionFilter(BoardCollectionRepository repository, String boardId) {
        this.repository = repository;
        this.boardId = boardId;
    }

    @Override
    public List<BoardCollection> call() {
        CollectionStore store = repository.store;
        ArrayList<BoardCollection> result = new ArrayList<>();
        // Asks the store for collections with a null cursor and an Integer.MAX_VALUE limit. Each
        // collection whose board ids contain boardId is copied in order, so no match yields an
        // empty list.
        for (BoardCollection collection : store.loadCollections(null, Integer.MAX_VALUE).items) {
            if (collection.getBoardIds().contains(boardId)) {
                result.add(collection);
            }
        }
        return result;
    }
}
