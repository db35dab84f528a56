/*
 * Shared error mapper that turns any throwable into an empty Maybe, so the failure completes
 * without a value instead of erroring.
 */
package app.ui.callbacks;

import io.reactivex.functions.Function;

public final class CachedPageErrorToEmptyMapper implements Function {
    public static final CachedPageErrorToEmptyMapper INSTANCE = new CachedPageErrorToEmptyMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return io.reactivex.Maybe.empty();
    }
}
