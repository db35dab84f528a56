package app.board;

import g.c.e0.Action;

/**
 * Shared stateless instance used where completion needs no handling.
 */
public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override // g.c.e0.Action
    public final void run() {
    }
}
