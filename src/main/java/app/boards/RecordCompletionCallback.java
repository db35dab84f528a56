/*
 * Bridges a record save result to a CompletableEmitter.
 */
package app.boards;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.repositories.entities.Record;

public final class RecordCompletionCallback implements ResultCallback<Record> {
  public final CompletableEmitter emitter;

  public RecordCompletionCallback(CompletableEmitter emitter) {
    this.emitter = emitter;
  }

  @Override
  public void onResult(Record result, Throwable throwable) {
    // A null throwable means success. The saved record itself is not passed on.
    if (throwable == null) {
      ((CompletableEmitter) emitter).onComplete();
    } else {
      ((CompletableEmitter) emitter).onError(throwable);
    }
  }
}
