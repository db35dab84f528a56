package app.boards;

/**
 * Ignores the result.
 */
public final class NoOpBoardCallback2 implements ResultCallback {
    /**
     * Ignores errors as well as results. Holds no state, so one shared instance is enough.
     */
    public static final NoOpBoardCallback2 INSTANCE = new NoOpBoardCallback2();

    @Override
    public final void onResult(Object result, Throwable error) {
    }
}
