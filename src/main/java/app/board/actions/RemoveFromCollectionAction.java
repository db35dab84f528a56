/*
 * Board action that, after confirmation, takes one board out of a given collection and saves the
 * updated collection through the collection repository.
 */
package app.board.actions;

import android.app.Activity;

import app.boards.BoardCollectionRepository;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public class RemoveFromCollectionAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardCollection collection;
    public final BoardCollectionRepository store;
    public final String label;

    public RemoveFromCollectionAction(Activity activity, Board board, BoardCollection collection,
                                      BoardCollectionRepository store) {
        super(activity);
        label = activity.getString(R.string.boards_list_action_remove_from_collection);

        this.board = board;
        this.collection = collection;
        this.store = store;
    }

    @Override
    public void execute() {
        // Cancelling the dialog leaves the collection untouched.
        confirm(new RemoveFromCollectionCallable(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
