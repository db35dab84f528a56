/*
 * Event describing an action on a board collection by id, optionally carrying the collection
 * itself. The two-argument constructor leaves collection null. The single-argument constructor
 * copies the id from the collection and always sets UPDATE, so it throws NullPointerException when
 * given null.
 */
package sandbox.art.sandbox.events;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

public class BoardCollectionEvent {

  // region fields

  public String collectionId;
  public BoardCollection collection;
  public Action action;

  // endregion

  // region constructor

  public BoardCollectionEvent(String collectionId, Action action) {
    this.collectionId = collectionId;
    this.action = action;
  }

  public BoardCollectionEvent(String collectionId, BoardCollection collection, Action action) {
    this.collectionId = collectionId;
    this.collection = collection;
    this.action = action;
  }

  public BoardCollectionEvent(BoardCollection collection) {
    this.collection = collection;
    collectionId = collection.getId();
    action = Action.UPDATE;
  }

  // endregion

  // region enums

  public enum Action {
    UPDATE,
    REMOVE,
    UPDATE_AFTER_REMOVE_BOARD
  }

  // endregion
}
