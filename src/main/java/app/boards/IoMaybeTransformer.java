package app.boards;

import g.c.j0.a_2;

import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;

import java.util.Objects;

public final class IoMaybeTransformer implements g.c.o {
    public static final IoMaybeTransformer INSTANCE = new IoMaybeTransformer();

    public final g.c.n a(g.c.j_2 maybe) {
        g.c.u scheduler = a_2.c;
        // Fails with "scheduler is null" before MaybeSubscribeOn is built.
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new MaybeSubscribeOn<>(maybe, scheduler)
                .i(g.c.c0.a.a_2.a());
    }
}
