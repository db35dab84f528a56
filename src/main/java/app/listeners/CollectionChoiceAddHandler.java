/*
 * Consumer that appends each emitted page of collections to the activity's adapter and then moves
 * the adapter's selection to the last item.
 */
package app.listeners;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;

import app.board.preview.BoardChoiceAdapter;
import app.boards.ListHolder;

public final class CollectionChoiceAddHandler implements io.reactivex.functions.Consumer {
    public final CollectionChoiceActivity activity;

    public CollectionChoiceAddHandler(CollectionChoiceActivity collectionChoiceActivity) {
        this.activity = collectionChoiceActivity;
    }

    @Override
    public final void accept(Object obj) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        ListHolder listHolder = (ListHolder) obj;
        // The adapter is read from the activity field on every call, so replacing it on the
        // activity sends later pages to the new adapter.
        collectionChoiceActivity.collectionsAdapter.appendCollections(listHolder);
        BoardChoiceAdapter boardChoiceAdapter = collectionChoiceActivity.collectionsAdapter;
        // Runs after the append so the index reflects the enlarged adapter, one below getItemCount().
        boardChoiceAdapter.selectedIndex = boardChoiceAdapter.getItemCount() - 1;
    }
}
