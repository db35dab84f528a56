package app.sync;

import java.util.List;
import java.util.Objects;

public final class ListSourceMapper implements g.c.e0.e_2 {
    public static final ListSourceMapper INSTANCE = new ListSourceMapper();

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        List list = (List) o;
        // A null list fails here with a clear message.
        Objects.requireNonNull(list, "source is null");
        return new g.c.f0.e.d.i_2<>(list);
    }
}
