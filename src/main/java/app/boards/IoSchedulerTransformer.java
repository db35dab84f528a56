package app.boards;

import g.c.a_2;

public final class IoSchedulerTransformer implements g.c.g_2 {
    /**
     * Holds no state, so one shared instance serves every completable.
     */
    public static final IoSchedulerTransformer INSTANCE = new IoSchedulerTransformer();

    @Override
    public final g.c.f_2 a(a_2 completable) {
        return completable.o(g.c.j0.a_2.c)
                .l(g.c.c0.a.a_2.a());
    }
}
