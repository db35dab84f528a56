/*
 * Finishes a board save started by SaveBoardTask. It logs any failure with the board id and tells
 * the task's optional finish listener whether the save succeeded. It then posts a
 * BoardStorageEvent for the board through ClientHolder, whether or not the save failed.
 */
package app.board.save;

import app.board.BoardSessionImpl;
import app.boards.ResultCallback;
import app.core.ClientHolder;
import app.event.BoardStorageEvent;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardSaveCompletion implements ResultCallback {
    public final SaveBoardTask task;

    public BoardSaveCompletion(SaveBoardTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        SaveBoardTask saveBoardTask = this.task;
        Board board = (Board) obj;
        if (th != null) {
            timber.log.Timber.e(th, String.format("Can't save board #%s", saveBoardTask.manager.board.getId()));
        }
        BoardSessionImpl.FinishListener finishListener = saveBoardTask.callback;
        // Success is reported as true exactly when th is null; the result object plays no part in
        // it.
        if (finishListener != null) {
            finishListener.onFinished(th == null);
        }
        ClientHolder.getInstance().post(new BoardStorageEvent(saveBoardTask.manager.board));
    }
}
