/*
 * Handles errors for HintsBoardsFragment streams by storing the throwable in lastError, so the
 * fragment keeps the most recent failure, and then logging it.
 */
package app.ui.callbacks;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    public final HintsBoardsFragment host;

    public ErrorLogConsumer(HintsBoardsFragment instance) {
        this.host = instance;
    }

    @Override
    public final void accept(Object obj) {
        HintsBoardsFragment instance = this.host;
        Throwable e = (Throwable) obj;
        instance.lastError = e;
        timber.log.Timber.e(instance.lastError);
    }
}
