/*
 * Returns its input cast to a List; CollectionBoardsImporter uses it with flatMapIterable to emit
 * board ids one at a time.
 */
package app.exchange.board;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListCastMapper implements Function {
    public static final ListCastMapper INSTANCE = new ListCastMapper();

    @Override
    public final Object apply(Object obj) {
        return (List) obj;
    }
}
