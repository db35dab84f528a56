package app.boards;

import sandbox.art.sandbox.repositories.entities.Record;

public final class RecordCompletable implements g.c.e_2 {
  public final RecordsStore store;

  public final Record record;

  public RecordCompletable(RecordsStore store, Record record) {
    this.store = store;
    this.record = record;
  }

  /**
   * Each subscription starts a new SaveRecordTask for the same record.
   */
  @Override
  public void a(g.c.c_2 emitter) {
    final RecordCompletionCallback completionCallback = new RecordCompletionCallback(emitter);
    new SaveRecordTask(store, record, completionCallback).execute();
  }
}
