/*
 * Casts its input to a List and returns it unchanged; the shared INSTANCE lets one object be
 * reused as an RxJava Function.
 */
package app.exchange.board;

import io.reactivex.functions.Function;

import java.util.List;

public final class CollectionListCastMapper implements Function {
    public static final CollectionListCastMapper INSTANCE = new CollectionListCastMapper();

    @Override
    public final Object apply(Object obj) {
        return (List) obj;
    }
}
