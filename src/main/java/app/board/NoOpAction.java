package app.board;

import g.c.e0.Action;

/**
 * Shared stateless instance for completions that need no handling.
 */
public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override // g.c.e0.Action
    public final void run() {
    }
}
