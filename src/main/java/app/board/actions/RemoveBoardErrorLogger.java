package app.board.actions;

/**
 * Shared error handler that only logs a failed removal; the user sees nothing.
 */
public final class RemoveBoardErrorLogger implements g.c.e0.d_2 {
    @Override
    public final void accept(Object object) {
        m.a.a_2.b("Can't remove the board", (Throwable) object);
    }

    public static final RemoveBoardErrorLogger INSTANCE = new RemoveBoardErrorLogger();
}
