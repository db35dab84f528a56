package app.boards;

import java.util.List;

/**
 * Shared stateless function that returns its input unchanged, cast to List.
 */
public final class ListIdentity implements g.c.e0.e_2 {
    public static final ListIdentity instance = new ListIdentity();

    @Override
    public final Object apply(Object any) {
        return (List) any;
    }
}
