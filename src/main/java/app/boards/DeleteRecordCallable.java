/*
 * Deletes records for an id and reports the outcome as a Completable.
 */
package app.boards;

import io.reactivex.Completable;

import java.util.concurrent.Callable;

import io.reactivex.CompletableSource;

public final class DeleteRecordCallable implements Callable<CompletableSource> {
    public final RecordsStore store;

    public final String recordId;

    public DeleteRecordCallable(RecordsStore store, String recordId) {
        this.store = store;
        this.recordId = recordId;
    }

    @Override
    public CompletableSource call() {
        // Deletion runs when call() is invoked. A false result becomes an error whose message
        // carries the record id.
        return store.deleteRecords(recordId)
                ? Completable.complete()
                : Completable.error(new Throwable("Error delete record " + recordId));
    }
}
