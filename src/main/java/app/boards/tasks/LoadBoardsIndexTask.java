/*
 * Reads board names from the board index on a background thread, keeps them in boardNames and
 * passes them to the callback; any exception is logged, tracked and reported with a null list.
 */
package app.boards.tasks;

import android.os.AsyncTask;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.List;

import app.boards.ResultCallback;
import app.boards.index.BoardIndex;

import util.log.Logger;

public class LoadBoardsIndexTask extends AsyncTask<Boolean, Void, Void> {
    public BoardIndex boardsIndex;
    public List<String> boardNames;
    public ResultCallback<List<String>> callback;

    public LoadBoardsIndexTask(BoardIndex boardsIndex, ResultCallback<List<String>> callback) {
        this.boardsIndex = boardsIndex;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Boolean... voids) {
        try {
            // The success callback runs inside the try, so an exception it throws is caught and
            // causes a second callback call carrying that error.
            this.boardNames = this.boardsIndex.readIndex();
            this.callback.onResult(this.boardNames, null);
        } catch (Exception e) {
            Logger.error("Can't load boards index");
            Crashes.trackError(e);
            this.callback.onResult(null, e);
        }
        return null;
    }
}
