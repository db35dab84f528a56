/*
 * Callback carrying a result and a throwable; each implementation decides which of the two signals
 * success.
 */
package app.boards;

public interface ResultCallback<R> {
    void onResult(R result, Throwable t);
}
