/*
 * Returns the result of updating the captured collection through the activity's collectionService,
 * whatever value apply receives. A chain can use it to switch from an earlier step to that update.
 */
package app.listeners;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionBoardFunction implements Function {
    public final CollectionChoiceActivity activity;
    public final BoardCollection collection;

    public CollectionBoardFunction(CollectionChoiceActivity collectionChoiceActivity, BoardCollection boardCollection) {
        this.activity = collectionChoiceActivity;
        this.collection = boardCollection;
    }

    @Override
    public final Object apply(Object obj) {
        return this.activity.collectionService.update(this.collection);
    }
}
