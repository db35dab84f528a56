/*
 * Shared Action with an empty body, for callers that need a completion callback.
 */
package app.board;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
