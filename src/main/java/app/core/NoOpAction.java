/*
 * Shared RxJava Action whose run does nothing, for callbacks needing no work.
 */
package app.core;

public final class NoOpAction implements io.reactivex.functions.Action {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public final void run() {
    }
}
