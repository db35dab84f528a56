/*
 * Shared Function that discards whatever throwable it gets and returns an empty Maybe, so an error
 * ends the stream without a value.
 */
package app.boards;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

public final class ErrorToEmptyMapper implements Function {
    public static final ErrorToEmptyMapper instance = new ErrorToEmptyMapper();

    @Override
    public Object apply(Object throwable) {
        return Maybe.empty();
    }
}
