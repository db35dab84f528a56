package app.board;

import g.c.e0.Action;

/**
 * Success handler for a save job; the listener may be null and otherwise receives true.
 */
public final class BoardSaveSuccess implements Action {
    public final BoardEditor editor;
    public final BoardSessionImpl.FinishListener listener;

    public BoardSaveSuccess(BoardEditor editor, BoardSessionImpl.FinishListener listener) {
        this.editor = editor;
        this.listener = listener;
    }

    @Override // g.c.e0.Action
    public final void run() {
        if (listener != null) {
            listener.onFinished(true);
        }
    }
}
