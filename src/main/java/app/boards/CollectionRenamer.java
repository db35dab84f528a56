/*
 * Applies a collection name returned by the server to the stored copy of a collection, then passes
 * the server model on as a Single for the next flatMap step.
 */
package app.boards;

import java.io.IOException;

import sandbox.art.sandbox.api.models.CollectionModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class CollectionRenamer implements Function {
  public final BoardCollectionRepository repository;
  public final BoardCollection collection;

  public CollectionRenamer(BoardCollectionRepository repository, BoardCollection collection) {
    this.repository = repository;
    this.collection = collection;
  }

  @Override
  public final Object apply(Object o) throws IOException, BoardsRepositoryException {
    BoardCollectionRepository repository = this.repository;
    CollectionModel model = (CollectionModel) o;
    // Reloads by id instead of editing the held instance, so the save writes the current stored
    // copy with only its name changed.
    BoardCollection collection = repository.store.loadCollection(this.collection.getId());
    collection.setName(model.getName());
    repository.store.saveCollection(collection, true);
    // A failed load or save throws before this line, so the stream errors instead of emitting the
    // model.
    return Single.just(model);
  }
}
