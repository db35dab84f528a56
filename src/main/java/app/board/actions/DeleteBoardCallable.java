/*
 * Runs a confirmed delete as one Rx chain. Storage deletion comes first, and only if it completes
 * does a FileCacheWriteAction run on the personal store, transformed by BoardCollectionMapper, all
 * for the same board id.
 */
package app.board.actions;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Callable;

import app.boards.BoardCollectionMapper;
import app.boards.FileCacheWriteAction;

public final class DeleteBoardCallable implements Callable<Void> {
    public final DeleteBoardAction action;

    public DeleteBoardCallable(DeleteBoardAction action) {
        this.action = action;
    }

    /**
     * The chain is disposed at the activity's ON_DESTROY; success does nothing, and an error from
     * either step goes to the logger. The activity must implement LifecycleOwner or the cast
     * throws.
     */
    public final Void call() {
        ((com.uber.autodispose.CompletableSubscribeProxy) action.storage.deleteBoard(action.board.getId())
                .andThen(io.reactivex.Completable.fromAction(new FileCacheWriteAction(action.personalStore, action.board.getId()))
                        .compose(new BoardCollectionMapper(action.board.getId())))
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((androidx.lifecycle.LifecycleOwner) action.activityRef.get(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(EmptyAction.INSTANCE, RemoveFromCollectionErrorLogger.INSTANCE);
        return null;
    }
}
