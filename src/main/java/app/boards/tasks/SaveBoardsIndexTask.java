/*
 * Writes the board index to storage on a background thread. An IOException is logged and sent to
 * crash tracking, and nothing is reported back, so the caller never learns of a failure.
 */
package app.boards.tasks;

import android.os.AsyncTask;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.IOException;

import app.boards.index.BoardIndex;

import util.log.Logger;

public class SaveBoardsIndexTask extends AsyncTask<Void, Void, Void> {
    public BoardIndex boardsIndex;

    public SaveBoardsIndexTask(BoardIndex boardsIndex) {
        this.boardsIndex = boardsIndex;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            this.boardsIndex.writeIndex();
        } catch (IOException e) {
            Logger.error("Can't save boards index", e);
            Crashes.trackError(e);
        }
        return null;
    }
}
