/*
 * Callable that stamps each board in the collection with a fresh timestamp and then saves the
 * collection with the flag set to true, chained as one Completable. The subscription is tied to
 * the activity's ON_DESTROY, so the activity must be a LifecycleOwner; completion is ignored and
 * errors go to ErrorLogger.
 */
package app.ui.dialogs;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;

import java.util.concurrent.Callable;

public final class LoadBoardsCallable implements Callable {

  public final BoardContext source;

  /** Constructs the instance. */
  public LoadBoardsCallable(BoardContext source) {
    this.source = source;
  }

  @Override
  public final Object call() {
    BoardContext source = this.source;
    BoardTimestampAction onComplete = new BoardTimestampAction(source);

    ((com.uber.autodispose.CompletableSubscribeProxy) io.reactivex.Completable.fromAction(onComplete)
        .andThen(source.session.saveCollection(source.boards, true))
        .as(
            AutoDispose.autoDisposable(
                com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) source.activity, Lifecycle.Event.ON_DESTROY))))
        .subscribe(NoOpAction.INSTANCE, ErrorLogger.INSTANCE);
    return null;
  }
}
