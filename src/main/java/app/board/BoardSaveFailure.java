package app.board;

import io.reactivex.functions.Consumer;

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

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        if (listener != null) {
            listener.onFinished(false);
        }
    }
}
