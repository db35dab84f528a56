/*
 * Completable source that, on subscribe, starts a RecordSaveTask for the record. Completion or
 * error is reported through a callback bound to the emitter.
 */
package app.boards;

import sandbox.art.sandbox.repositories.entities.Record;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class RecordCompletable implements CompletableOnSubscribe {
  public final RecordsStore store;

  public final Record record;

  public RecordCompletable(RecordsStore store, Record record) {
    this.store = store;
    this.record = record;
  }

  @Override
  public void subscribe(CompletableEmitter emitter) {
    final RecordCompletionCallback completionCallback = new RecordCompletionCallback(emitter);
    new RecordSaveTask(store, record, completionCallback).execute();
  }
}
