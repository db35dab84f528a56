package app.listeners;

import java.util.List;

/**
 * Shared instance returning its input as a List; non-lists throw ClassCastException.
 */
public final class ListPassThroughFunction implements g.c.e0.e_2 {
    public static final ListPassThroughFunction INSTANCE = new ListPassThroughFunction();

    @Override
    public Object apply(Object t) {
        return (List) t;
    }
}
