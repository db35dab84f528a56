/*
 * Wraps RemoveBoardTask in a Completable, applies the I/O scheduler transformer, and ties the
 * subscription to the activity's ON_DESTROY so it is disposed then.
 */
package app.board.actions;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Callable;

import app.boards.IoSchedulerTransformer;
import app.boards.RemoveBoardTask;

public final class RemoveBoardCallable implements Callable<Void> {
    public final RemoveBoardAction action;

    public RemoveBoardCallable(RemoveBoardAction action) {
        this.action = action;
    }

    /**
     * On completion RemoveBoardCompleteAction updates the records store; on failure the error is
     * only logged and the store keeps the id.
     */
    public final Void call() {
        ((com.uber.autodispose.CompletableSubscribeProxy) io.reactivex.Completable.fromCallable(new RemoveBoardTask(action.repository, action.board.getId()))
                .compose(IoSchedulerTransformer.instance)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) action.activityRef.get(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new RemoveBoardCompleteAction(action), RemoveBoardErrorLogger.INSTANCE);
        return null;
    }
}
