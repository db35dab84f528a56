/*
 * Writes a server CollectionModel back into local storage as a flatMap step. It reloads the stored
 * collection by the held collection's id, copies the model's name and id onto it, saves it with
 * the flag true and returns the model wrapped in a Single so the chain can continue.
 */
package app.boards;

import java.io.IOException;

import io.reactivex.Single;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.api.models.CollectionModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionRenameFunction implements Function {
    public final BoardCollectionRepository repository;
    public final BoardCollection collection;

    public CollectionRenameFunction(BoardCollectionRepository boardCollectionRepository, BoardCollection boardCollection) {
        this.repository = boardCollectionRepository;
        this.collection = boardCollection;
    }

    @Override
    public final Object apply(Object obj) throws IOException, BoardsRepositoryException {
        BoardCollectionRepository boardCollectionRepository = this.repository;
        BoardCollection boardCollection = this.collection;
        CollectionModel collectionModel = (CollectionModel) obj;
        // Edits the freshly loaded stored copy rather than the held instance, so the held
        // collection object is left unchanged.
        BoardCollection storedCollection = boardCollectionRepository.store.loadCollection(boardCollection.getId());
        storedCollection.setName(collectionModel.getName());
        storedCollection.setServerId(collectionModel.getId());
        boardCollectionRepository.store.saveCollection(storedCollection, true);
        return Single.just(collectionModel);
    }
}
