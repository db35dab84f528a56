package app.core;

import java.util.List;

/**
 * Drops the list. A value that is not a List fails the cast.
 */
public final class ListDiscardingConsumer implements g.c.e0.d_2 {
    public static final ListDiscardingConsumer instance = new ListDiscardingConsumer();

    @Override
    public final void accept(Object o) {
        List<?> list = (List<?>) o;
    }
}
