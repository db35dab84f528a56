/*
 * Error handler for the boards-states upload: it casts the Throwable and does nothing else with
 * it.
 */
package app.stats;

import io.reactivex.functions.Consumer;

public final class BoardsStatesErrorConsumer implements Consumer {
    public static final BoardsStatesErrorConsumer INSTANCE = new BoardsStatesErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
