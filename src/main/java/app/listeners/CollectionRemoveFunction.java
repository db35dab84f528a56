/*
 * Rx mapping function that takes one stored collection and removes the activity's current board
 * from it, unless it is the given collection. For a matching collection it edits the board id list
 * in place and returns the save call as an Observable. Any other input gets a source that
 * completes at once without emitting.
 */
package app.listeners;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionRemoveFunction implements Function {
    public final CollectionChoiceActivity activity;
    public final BoardCollection collection;

    public CollectionRemoveFunction(CollectionChoiceActivity activity, BoardCollection collection) {
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public final Object apply(Object obj) {
        CollectionChoiceActivity activity = this.activity;
        BoardCollection collection = this.collection;
        BoardCollection other = (BoardCollection) obj;
        io.reactivex.ObservableSource source;
        // Drop the board from every other collection that still holds it
        if (!collection.equals(other) && other.getBoardIds().contains(activity.boardId)) {
            other.getBoardIds().remove(activity.boardId);
            source = activity.collectionService.save(other).toObservable();
        } else {
            source = io.reactivex.Observer::onComplete;
        }
        return source;
    }
}
