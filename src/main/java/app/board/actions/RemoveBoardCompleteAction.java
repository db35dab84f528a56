/*
 * Completion step of a board removal: it deletes the board's id from the records store, and runs
 * only after the repository removal succeeded.
 */
package app.board.actions;

public final class RemoveBoardCompleteAction implements io.reactivex.functions.Action {
    public final RemoveBoardAction action;

    public RemoveBoardCompleteAction(RemoveBoardAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.store.remove(action.board.getId());
    }
}
