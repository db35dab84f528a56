package app.board.actions;

/**
 * Logs failures. DeleteBoardCallable also uses it, hence the removal wording.
 */
public final class RemoveFromCollectionErrorLogger implements g.c.e0.d_2 {
    @Override
    public final void accept(Object object) {
        m.a.a_2.b("Can't remove the board", (Throwable) object);
    }

    public static final RemoveFromCollectionErrorLogger INSTANCE = new RemoveFromCollectionErrorLogger();
}
