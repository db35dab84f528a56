/*
 * AsyncTask that saves one record through RecordsStore.saveRecord on its background thread and
 * reports to a ResultCallback with the record and either null or the caught exception.
 */
package app.boards;

import android.os.AsyncTask;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Record;
import util.log.Logger;

public class RecordSaveTask extends AsyncTask {
    public final RecordsStore owner;

    public final Record record;

    public final ResultCallback callback;

    public RecordSaveTask(RecordsStore recordsStore, Record record, ResultCallback resultCallback) {
        this.owner = recordsStore;
        this.record = record;
        this.callback = resultCallback;
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            RecordsStore.saveRecord(this.owner, this.record);
            // The callback runs inside doInBackground, on the background thread rather than the
            // main thread, so it must not touch views directly.
            this.callback.onResult(this.record, null);
        } catch (RecordsRepositoryException e) {
            Logger.log("Can't save record", e);
            this.callback.onResult(this.record, e);
        }
        return null;
    }
}
