package app.core;

import java.util.List;

/**
 * Drops the list. A value that is not a List fails the cast.
 */
public final class ListIgnoringConsumer implements g.c.e0.d_2 {
    public static final ListIgnoringConsumer instance = new ListIgnoringConsumer();

    @Override
    public final void accept(Object o) {
        List<?> list = (List<?>) o;
    }
}
