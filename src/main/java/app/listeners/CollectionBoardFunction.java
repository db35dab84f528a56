package app.listeners;

import g.c.e0.e_2;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionBoardFunction implements e_2 {
    public final CollectionChoiceActivity activity;
    public final BoardCollection collection;

    public CollectionBoardFunction(CollectionChoiceActivity collectionChoiceActivity, BoardCollection boardCollection) {
        this.activity = collectionChoiceActivity;
        this.collection = boardCollection;
    }

    @Override
    public final Object apply(Object obj) {
        // The incoming value is ignored. Each emission maps to an update of the collection
        // captured at construction.
        return this.activity.collectionService.update(this.collection);
    }
}
