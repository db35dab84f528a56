package app.boards;

import java.util.List;

public final class ListCast implements g.c.e0.e_2 {
    public static final ListCast INSTANCE = new ListCast();

    /**
     * Any value that is not a List fails with a ClassCastException; null passes through.
     */
    @Override
    public final Object apply(Object t) {
        return (List) t;
    }
}
