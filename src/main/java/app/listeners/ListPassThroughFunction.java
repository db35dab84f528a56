/*
 * Shared mapping function that returns its input unchanged, cast to List; non-list input throws
 * ClassCastException.
 */
package app.listeners;

import java.util.List;

public final class ListPassThroughFunction implements io.reactivex.functions.Function {
    public static final ListPassThroughFunction INSTANCE = new ListPassThroughFunction();

    @Override
    public Object apply(Object t) {
        return (List) t;
    }
}
