/*
 * Shared Function that returns the items list of a ListHolder. Any other input fails with
 * ClassCastException.
 */
package app.boards;

import io.reactivex.functions.Function;

public final class ListUnwrapper implements Function {
    public static final ListUnwrapper instance = new ListUnwrapper();

    @Override
    public Object apply(Object boardList) {
        return ((ListHolder) boardList).items;
    }
}
