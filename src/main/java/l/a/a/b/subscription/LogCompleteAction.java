/*
 * Logs step 7, completion of the tagged chain, at error level, and does nothing else.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.functions.Action;

public final class LogCompleteAction implements Action {
    public final String tag;

    public LogCompleteAction(final String tag) {
        this.tag = tag;
    }

    @Override
    public final void run() {
        Log.e(this.tag, "[7] Complete");
    }
}
