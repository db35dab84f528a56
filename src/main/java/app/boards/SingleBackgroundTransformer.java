package app.boards;

import g.c.c0.a.a_2;

public final class SingleBackgroundTransformer implements g.c.s {
    public static final SingleBackgroundTransformer INSTANCE = new SingleBackgroundTransformer();

    /**
     * Holds no state, so the single instance is shared.
     */
    public final g.c.r a(g.c.p observable) {
        return observable.y(g.c.j0.a_2.c)
                .s(a_2.a());
    }
}
