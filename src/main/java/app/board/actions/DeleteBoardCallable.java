package app.board.actions;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Callable;

import app.boards.BoardCollectionMapper;
import app.boards.FileCacheWriteAction;

/**
 * Confirmed step of DeleteBoardAction. It deletes through the uploader, then runs the personal
 * store and collection steps for the same id, tied to ON_DESTROY.
 */
public final class DeleteBoardCallable implements Callable<Void> {
    public final DeleteBoardAction action;

    public DeleteBoardCallable(DeleteBoardAction action) {
        this.action = action;
    }

    public final Void call() {
        ((e.l.a.n) action.storage.deleteBoard(action.board.getId())
                .c(new g.c.f0.e.a.d_2(new FileCacheWriteAction(action.personalStore, action.board.getId()))
                        .f(new BoardCollectionMapper(action.board.getId())))
                .e(e.j.a.d.a_2.c(e.l.a.s.b.b_2.b((b.o.i_2) action.activityRef.get(), Lifecycle.Event.ON_DESTROY))))
                .b(EmptyAction.INSTANCE, RemoveFromCollectionErrorLogger.INSTANCE);
        // Returns before the deletion finishes.
        return null;
    }
}
