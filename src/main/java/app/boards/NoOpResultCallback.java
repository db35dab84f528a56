/*
 * Discards any result and any error, for callers that need a ResultCallback but no reply.
 */
package app.boards;

/**
 * Ignores the result.
 */
public final class NoOpResultCallback implements ResultCallback {
    /**
     * Stateless, so this one shared instance serves every caller.
     */
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    @Override
    public final void onResult(Object result, Throwable error) {
    }
}
