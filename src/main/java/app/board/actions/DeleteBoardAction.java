/*
 * Board action that deletes a board after confirmation. DeleteBoardCallable deletes it through the
 * uploader, then runs follow-up work on the personal frame store and on collections.
 */
package app.board.actions;

import android.app.Activity;

import app.boards.AnimatedFrameStore;
import app.boards.BoardUploader;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class DeleteBoardAction extends BaseBoardAction implements BoardAction {
    public final Board board;
    public final BoardUploader storage;
    public final AnimatedFrameStore personalStore;
    public final String label;

    public DeleteBoardAction(Activity activity, Board board, BoardUploader storage,
                             AnimatedFrameStore personalStore) {
        super(activity);
        // Uses the same label resource as RemoveBoardAction, so both return the same text from
        // getName.
        label = activity.getString(R.string.boards_list_action_remove);
        this.board = board;
        this.storage = storage;
        this.personalStore = personalStore;
    }

    @Override
    public void execute() {
        confirm(new DeleteBoardCallable(this));
    }

    @Override
    public String getName() {
        return label;
    }
}
