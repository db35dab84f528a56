/*
 * Handles a tap on a row of the collection picker by finding that row's collection by position in
 * the activity's list. If the collection already holds the activity's board, the picker just
 * closes. Otherwise the board id is added and the collection is passed to prepareCollection.
 */
package app.listeners;

import android.view.View;

import app.ui.common.ItemClickListener;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionClickListener implements ItemClickListener {
    public final CollectionChoiceActivity activity;

    public CollectionClickListener(CollectionChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClicked(View view, Integer position) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        BoardCollection boardCollection = collectionChoiceActivity.collections.items.get(position);
        // This check keeps the same board id from being added to a collection twice.
        if (boardCollection.getBoardIds().contains(collectionChoiceActivity.boardId)) {
            collectionChoiceActivity.finish();
        } else {
            boardCollection.addBoardId(collectionChoiceActivity.boardId);
            collectionChoiceActivity.prepareCollection(boardCollection);
        }
    }
}
