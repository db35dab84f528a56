package app.boards;

import g.c.c0.a.a_2;

public final class SingleIoTransformer implements g.c.b0 {
    /**
     * Holds no state, so the single instance is shared by AccountStore's reads and creation.
     */
    public static final SingleIoTransformer INSTANCE = new SingleIoTransformer();

    @Override
    public final g.c.a0 a(g.c.v single) {
        return single.s(g.c.j0.a_2.c)
                .o(a_2.a());
    }
}
