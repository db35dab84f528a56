/*
 * BiFunction singleton that returns its first argument and ignores the second, so combining with
 * it keeps the left value.
 */
package app.board;

import io.reactivex.functions.BiFunction;

public final class PassThroughEvent implements BiFunction {
    public static final PassThroughEvent INSTANCE = new PassThroughEvent();

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return obj;
    }
}
