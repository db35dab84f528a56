/*
 * Saves a board session in the background in two stages. Under the session lock it takes the
 * pending undo frames, clears the stack and writes the frames as records, putting them back if the
 * write throws. It then calls onStart and asks the boards repository to save the board, and
 * BoardSaveCompletion reports the outcome.
 */
package app.board.save;

import android.os.AsyncTask;

import java.util.Arrays;

import app.board.BoardSessionImpl;
import app.ui.TimedFrame;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;

public class SaveBoardTask extends AsyncTask {
    public BoardSessionImpl.FinishListener callback;
    public BoardSessionImpl manager;

    public SaveBoardTask(BoardSessionImpl session, BoardSessionImpl.FinishListener finishListener) {
        this.manager = session;
        this.callback = finishListener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // This is a class-level monitor, so saves from all task instances run one at a time, even
        // for different sessions.
        synchronized (SaveBoardTask.class) {
            long currentTimeMillis = System.currentTimeMillis();
            synchronized (this.manager.lock) {
                // The frames are copied before the stack is cleared, so they can still be written,
                // or restored if the write fails.
                TimedFrame[] frames = Arrays.copyOf(this.manager.getUndoStack(), this.manager.getUndoStack().length);
                try {
                    this.manager.setUndoStack(new TimedFrame[0]);
                    BoardSessionImpl session = this.manager;
                    session.boardSaver.writeRecords(session.board, frames);
                } catch (RecordsRepositoryException e) {
                    // put the pending frames back so they are written next time
                    this.manager.setUndoStack(frames);
                    timber.log.Timber.e(e, "Can't write board action");
                }
            }
            this.manager.onStart();
            BoardSessionImpl session2 = this.manager;
            // The repository save runs outside the session lock, and its result, success or
            // failure, reaches BoardSaveCompletion.
            session2.boardsRepository.saveBoard(session2.board, new BoardSaveCompletion(this));
            timber.log.Timber.d(String.format("doSnapshot time = %d ms", Long.valueOf(System.currentTimeMillis() - currentTimeMillis)));
            return null;
        }
    }
}
