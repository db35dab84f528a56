package app.boards;

import io.reactivex.internal.operators.completable.CompletableCreate;

import sandbox.art.sandbox.repositories.entities.Record;

public final class RecordCompletionCallback implements ResultCallback<Record> {
  public final g.c.c_2 emitter;

  public RecordCompletionCallback(g.c.c_2 emitter) {
    this.emitter = emitter;
  }

  @Override
  public void onResult(Record result, Throwable throwable) {
    // A null throwable counts as success even if the record is null.
    if (throwable == null) {
      ((CompletableCreate.Emitter) emitter).a();
    } else {
      ((CompletableCreate.Emitter) emitter).b(throwable);
    }
  }
}
