/*
 * Shared mapper that turns a List into an Observable emitting its elements in order; a null list
 * fails with NullPointerException "source is null".
 */
package app.sync;

import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class ListSourceMapper implements Function {
    public static final ListSourceMapper INSTANCE = new ListSourceMapper();

    @Override // Function
    public final Object apply(Object o) {
        List list = (List) o;
        Objects.requireNonNull(list, "source is null");
        return Observable.fromIterable(list);
    }
}
