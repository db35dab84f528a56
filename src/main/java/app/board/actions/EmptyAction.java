package app.board.actions;

/**
 * No-op completion handler; errors go to the logger passed beside it.
 */
public final class EmptyAction implements g.c.e0.a_2 {
    @Override
    public final void run() {}

    public static final EmptyAction INSTANCE = new EmptyAction();
}
