package app.ui.dialogs;

import androidx.lifecycle.Lifecycle;

import e.j.a.d.a_2;

import java.util.concurrent.Callable;

public final class LoadBoardsCallable implements Callable {

  public final BoardContext source;

  /** Constructs the instance. */
  public LoadBoardsCallable(BoardContext source) {
    this.source = source;
  }

  /**
   * Chains the timestamp action with saving the collection, bound to the activity's ON_DESTROY.
   * Success is ignored and errors are only logged. Always returns null.
   */
  @Override
  public final Object call() {
    BoardContext source = this.source;
    BoardTimestampAction onComplete = new BoardTimestampAction(source);

    ((e.l.a.n) new g.c.f0.e.a.d_2(onComplete)
        .c(source.session.saveCollection(source.boards, true))
        .e(
            a_2.c(
                e.l.a.s.b.b_2.b((b.o.i_2) source.activity, Lifecycle.Event.ON_DESTROY))))
        .b(NoOpAction.INSTANCE, ErrorLogger.INSTANCE);
    return null;
  }
}
