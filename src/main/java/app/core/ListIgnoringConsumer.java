/*
 * Shared consumer for List results that only casts each value and ignores its contents.
 */
package app.core;

import java.util.List;

public final class ListIgnoringConsumer implements io.reactivex.functions.Consumer {
    public static final ListIgnoringConsumer instance = new ListIgnoringConsumer();

    @Override
    public final void accept(Object o) {
        List<?> list = (List<?>) o;
    }
}
