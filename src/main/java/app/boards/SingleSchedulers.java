package app.boards;

import g.c.c0.a.a_2;

public final class SingleSchedulers implements g.c.b0 {
    /**
     * Holds no state, so one instance serves every chain.
     */
    public static final SingleSchedulers instance = new SingleSchedulers();

    @Override
    public g.c.a0 a(g.c.v upstream) {
        return upstream.s(g.c.j0.a_2.b)
                .o(a_2.a());
    }
}
