package app.board;

import g.c.e0.Consumer;

/**
 * Error handler for a save job; the error is ignored and any listener receives false.
 */
public final class BoardSaveFailure implements Consumer {
    public final BoardEditor editor;
    public final BoardSessionImpl.FinishListener listener;

    public BoardSaveFailure(BoardEditor editor, BoardSessionImpl.FinishListener listener) {
        this.editor = editor;
        this.listener = listener;
    }

    @Override // g.c.e0.Consumer
    public final void accept(Object obj) {
        if (listener != null) {
            listener.onFinished(false);
        }
    }
}
