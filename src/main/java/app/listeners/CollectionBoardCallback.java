/*
 * Handles the result of a board operation for the collection choice screen. On error it shows the
 * generic error text; otherwise it saves the collection captured at construction.
 */
package app.listeners;

import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public final class CollectionBoardCallback implements ResultCallback {
    public final CollectionChoiceActivity activity;
    public final BoardCollection collection;

    public CollectionBoardCallback(CollectionChoiceActivity collectionChoiceActivity, BoardCollection boardCollection) {
        this.activity = collectionChoiceActivity;
        this.collection = boardCollection;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        CollectionChoiceActivity collectionChoiceActivity = this.activity;
        BoardCollection boardCollection = this.collection;
        Board board = (Board) obj;
        // The error is checked first, so a non-null error takes this branch even if a board value
        // was delivered too.
        if (error != null) {
            collectionChoiceActivity.showMessage(collectionChoiceActivity.getResources().getString(R.string.default_error_text));
        } else {
            collectionChoiceActivity.saveCollection(boardCollection);
        }
    }
}
