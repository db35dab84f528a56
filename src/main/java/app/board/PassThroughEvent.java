package app.board;

import g.c.e0.BiFunction;

/**
 * Combiner that keeps the first value and ignores the second.
 */
public final class PassThroughEvent implements BiFunction {
    public static final PassThroughEvent INSTANCE = new PassThroughEvent();

    @Override // g.c.e0.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return obj;
    }
}
