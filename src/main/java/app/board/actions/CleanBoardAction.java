/*
 * Board action that resets a board's colouring after confirmation. execute asks via confirm, and
 * on yes CleanBoardTask requests the board from the repository and BoardPreviewCallback clears it.
 */
package app.board.actions;

import android.app.Activity;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class CleanBoardAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardsRepository repository;
    public final String label;

    public CleanBoardAction(Activity activity, Board board, BoardsRepository repository) {
        super(activity);
        label = activity.getString(R.string.boards_list_action_clean);
        this.board = board;
        this.repository = repository;
    }

    @Override
    public void execute() {
        // Nothing changes until the user confirms; cancelling only closes the dialog.
        confirm(new CleanBoardTask(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
