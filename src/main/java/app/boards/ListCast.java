/*
 * Casts a stream item to List, failing with ClassCastException for any other type.
 */
package app.boards;

import java.util.List;
import io.reactivex.functions.Function;

public final class ListCast implements Function {
    public static final ListCast INSTANCE = new ListCast();

    @Override
    public final Object apply(Object t) {
        return (List) t;
    }
}
