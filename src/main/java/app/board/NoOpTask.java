package app.board;

import g.c.e0.Action;

/**
 * Shared stateless instance that ignores completion.
 */
public final class NoOpTask implements Action {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override // g.c.e0.Action
    public final void run() {
    }
}
