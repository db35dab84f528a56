/*
 * Shared mapper that returns its input unchanged, only cast to List; a non-List value throws
 * ClassCastException.
 */
package app.sync;

import java.util.List;
import io.reactivex.functions.Function;

public final class CastToListFunction implements Function {
    public static final CastToListFunction INSTANCE = new CastToListFunction();

    @Override // Function
    public final Object apply(Object o) {
        return (List) o;
    }
}
