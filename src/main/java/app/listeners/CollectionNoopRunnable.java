/*
 * An empty Rx Action, kept as one shared instance, for completions that need no follow-up.
 */
package app.listeners;

import io.reactivex.functions.Action;

public final class CollectionNoopRunnable implements Action {
    public static final CollectionNoopRunnable instance = new CollectionNoopRunnable();

    @Override
    public final void run() {
    }
}
