/*
 * Callable run when a clean is confirmed: it requests the board by id with a callback, and
 * BoardPreviewCallback does the clearing once the result arrives.
 */
package app.board.actions;

import java.util.concurrent.Callable;

public final class CleanBoardTask implements Callable<Void> {
    public final CleanBoardAction action;

    public CleanBoardTask(CleanBoardAction action) {
        this.action = action;
    }

    public final Void call() {
        action.repository.loadBoard(action.board.getId(), new BoardPreviewCallback(action));
        return null;
    }
}
