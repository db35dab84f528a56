package app.listeners;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;

import app.board.preview.BoardChoiceAdapter;
import app.boards.ListHolder;

/**
 * Appends a received page of collections and then moves the selection.
 */
public final class CollectionChoiceAddHandler implements g.c.e0.d_2 {
    public final CollectionChoiceActivity activity;

    public CollectionChoiceAddHandler(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void accept(Object obj) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        ListHolder listHolder = (ListHolder) obj;
        collectionChoiceActivity.collectionsAdapter.appendCollections(listHolder);
        BoardChoiceAdapter boardChoiceAdapter = collectionChoiceActivity.collectionsAdapter;
        // Runs after the append so the index reflects the enlarged adapter, one below a().
        boardChoiceAdapter.selectedIndex = boardChoiceAdapter.a() - 1;
    }
}
