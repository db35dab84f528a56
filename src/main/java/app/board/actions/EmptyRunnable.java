/*
 * Stateless no-op Rx Action, the success handler for collection updates.
 */
package app.board.actions;

public final class EmptyRunnable implements io.reactivex.functions.Action {
    @Override
    public final void run() {}

    public static final EmptyRunnable INSTANCE = new EmptyRunnable();
}
