/*
 * Logs each throwable it receives at error level as step 6 of the tagged chain. The throwable is
 * then dropped, not rethrown.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {
    public final String tag;

    public ErrorLogConsumer(final String tag) {
        this.tag = tag;
    }

    @Override
    public final void accept(final Throwable t) {
        Log.e(this.tag, "[6] Error: " + t);
    }
}
