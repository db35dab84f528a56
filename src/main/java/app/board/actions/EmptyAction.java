/*
 * Stateless no-op completion action, used where success needs no handling.
 */
package app.board.actions;

public final class EmptyAction implements io.reactivex.functions.Action {
    @Override
    public final void run() {}

    public static final EmptyAction INSTANCE = new EmptyAction();
}
