/*
 * Shared identity mapper for lists; used as a flatMapIterable function, it makes a stream emit
 * each element of the list.
 */
package app.ui.callbacks;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListPassThroughMapper implements Function {
    public static final ListPassThroughMapper INSTANCE = new ListPassThroughMapper();

    @Override
    public final Object apply(Object object) {
        List list = (List) object;
        return list;
    }
}
