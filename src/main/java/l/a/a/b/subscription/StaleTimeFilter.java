/*
 * Passes a stored closing time only when more than 900000 ms (15 minutes) have passed since it.
 * For example, a banner closed 10 minutes ago is blocked, and the default 0 passes.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.functions.Predicate;

public final class StaleTimeFilter implements Predicate<Long> {
    public final String tag;

    public StaleTimeFilter(final String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean test(final Long timestamp) {
        final long elapsed = System.currentTimeMillis() - timestamp;
        Log.e(this.tag, "[2] Time: " + elapsed);
        long age;
        // A closing time in the future counts as Integer.MAX_VALUE ms old, so it passes the
        // filter.
        if (elapsed < 0L) {
            age = Integer.MAX_VALUE;
        }
        else {
            age = elapsed;
        }
        return age > 900000L;
    }
}
