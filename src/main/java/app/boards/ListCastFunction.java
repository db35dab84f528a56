/*
 * Casts each stream value to List, so a non-list value fails with ClassCastException.
 */
package app.boards;

import java.util.List;
import io.reactivex.functions.Function;

public final class ListCastFunction implements Function {
    public static final ListCastFunction INSTANCE = new ListCastFunction();

    @Override
    public final Object apply(Object t) {
        return (List) t;
    }
}
