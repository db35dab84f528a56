/*
 * Rx Action that writes a fixed snapshot of undo records for the editor's board through its
 * syncRepository. A RecordsRepositoryException thrown by the save is delivered as a stream error,
 * which BoardEditor.onFinish routes to BoardSaveFailure.
 */
package app.board;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;

import app.ui.TimedFrame;

import io.reactivex.functions.Action;

public final class SaveRecordsAction implements Action {
    public final BoardEditor editor;
    public final TimedFrame[] records;

    public SaveRecordsAction(BoardEditor editor, TimedFrame[] records) {
        this.editor = editor;
        this.records = records;
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws RecordsRepositoryException {
        editor.syncRepository.saveRecords(editor.board, records);
    }
}
