/*
 * Saves one board through the repository on a background thread and reports the outcome to the
 * callback. Only BoardsRepositoryException and IOException are caught, and both are logged and
 * tracked.
 */
package app.boards.tasks;

import android.os.AsyncTask;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.IOException;

import app.boards.ResultCallback;

import util.log.Logger;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public class SaveBoardTask extends AsyncTask<Void, Void, Void> {

    public BoardsRepository repository;
    public Board board;
    public ResultCallback<Board> callback;

    public SaveBoardTask(BoardsRepository repository, Board board, ResultCallback<Board> callback) {
        this.repository = repository;
        this.board = board;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            this.repository.saveBoard(this.board);
            this.callback.onResult(this.board, null);
        } catch (BoardsRepositoryException | IOException e) {
            Logger.error("Can't save board", e);
            Crashes.trackError(e);
            // The board is passed back even on failure, so callers must check the error to detect
            // it, not test for a null board.
            this.callback.onResult(this.board, e);
        }
        return null;
    }
}
