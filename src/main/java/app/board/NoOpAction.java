/*
 * Shared do-nothing Action, used where a completion callback is required but ignored.
 */
package app.board;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
