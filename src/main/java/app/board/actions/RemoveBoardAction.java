/*
 * Board action that, after confirmation, removes a board from the repository in the background
 * and, once that completes, drops its id from the records store.
 */
package app.board.actions;

import android.app.Activity;

import app.boards.RecordsStore;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class RemoveBoardAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardsRepository repository;
    public final String label;
    public final RecordsStore store;

    public RemoveBoardAction(Activity activity, Board board, BoardsRepository repository, RecordsStore store) {
        super(activity);
        label = activity.getString(R.string.boards_list_action_remove);
        this.board = board;
        this.repository = repository;
        this.store = store;
    }

    @Override
    public void execute() {
        // Both the repository removal and the store update wait for the positive button, and the
        // store is touched only if the removal succeeds.
        confirm(new RemoveBoardCallable(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
