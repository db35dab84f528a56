package app.board.actions;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Callable;

import app.boards.IoSchedulerTransformer;
import app.boards.RemoveBoardTask;

/**
 * Confirmed step of RemoveBoardAction. It runs RemoveBoardTask through IoSchedulerTransformer,
 * tied to the activity's ON_DESTROY event.
 */
public final class RemoveBoardCallable implements Callable<Void> {
    public final RemoveBoardAction action;

    public RemoveBoardCallable(RemoveBoardAction action) {
        this.action = action;
    }

    public final Void call() {
        ((e.l.a.n) new g.c.f0.e.a.e_2(new RemoveBoardTask(action.repository, action.board.getId()))
                .f(IoSchedulerTransformer.instance)
                .e(e.j.a.d.a_2.c(e.l.a.s.b.b_2.b((b.o.i_2) action.activityRef.get(), Lifecycle.Event.ON_DESTROY))))
                .b(new RemoveBoardCompleteAction(action), RemoveBoardErrorLogger.INSTANCE);
        // Returns before the removal finishes.
        return null;
    }
}
