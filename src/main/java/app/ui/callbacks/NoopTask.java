/*
 * Shared Rx Action whose run method does nothing at all.
 */
package app.ui.callbacks;

public final class NoopTask implements io.reactivex.functions.Action {
    public static final NoopTask INSTANCE = new NoopTask();

    @Override
    public final void run() {
    }
}
