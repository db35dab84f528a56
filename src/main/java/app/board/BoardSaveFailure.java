package app.board;

import java.util.Arrays;

import app.ui.TimedFrame;

import io.reactivex.functions.Consumer;

/**
 * Error handler for a save job; the records that the job took go back in front of the undo stack,
 * so the next save writes them, and any listener receives false.
 */
public final class BoardSaveFailure implements Consumer {
    public final BoardEditor editor;
    public final TimedFrame[] records;
    public final BoardSessionImpl.FinishListener listener;

    public BoardSaveFailure(BoardEditor editor, TimedFrame[] records, BoardSessionImpl.FinishListener listener) {
        this.editor = editor;
        this.records = records;
        this.listener = listener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        timber.log.Timber.e((Throwable) obj, "Can't save board");
        synchronized (editor.lock) {
            TimedFrame[] pending = editor.getUndoStack();
            TimedFrame[] frames = Arrays.copyOf(records, records.length + pending.length);
            System.arraycopy(pending, 0, frames, records.length, pending.length);
            editor.setUndoStack(frames);
        }
        if (listener != null) {
            listener.onFinished(false);
        }
    }
}
