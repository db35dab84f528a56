package app.sync;

import java.util.List;

public final class CastToListFunction implements g.c.e0.e_2 {
    public static final CastToListFunction INSTANCE = new CastToListFunction();

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        // This is only a cast. A non-list input throws ClassCastException, and null passes
        // through.
        return (List) o;
    }
}
