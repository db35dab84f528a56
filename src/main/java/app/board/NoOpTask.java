/*
 * Singleton Rx Action whose run does nothing when called.
 */
package app.board;

import io.reactivex.functions.Action;

public final class NoOpTask implements Action {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
