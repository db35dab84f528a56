/*
 * Success action for the save job built in BoardEditor.onFinish. It reports true to the finish
 * listener when one was given and does nothing when it is null.
 */
package app.board;

import io.reactivex.functions.Action;

public final class BoardSaveSuccess implements Action {
    public final BoardEditor editor;
    public final BoardSessionImpl.FinishListener listener;

    public BoardSaveSuccess(BoardEditor editor, BoardSessionImpl.FinishListener listener) {
        this.editor = editor;
        this.listener = listener;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        if (listener != null) {
            listener.onFinished(true);
        }
    }
}
