package app.boards;

import java.util.List;

public final class ListCastFunction implements g.c.e0.e_2 {
    public static final ListCastFunction INSTANCE = new ListCastFunction();

    /**
     * Any value that is not a List fails with a ClassCastException; null passes through.
     */
    @Override
    public final Object apply(Object t) {
        return (List) t;
    }
}
