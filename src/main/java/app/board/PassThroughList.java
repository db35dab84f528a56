package app.board;

import g.c.e0.Function;

/**
 * Identity function that returns its argument unchanged, including null.
 */
public final class PassThroughList implements Function {
    public static final PassThroughList INSTANCE = new PassThroughList();

    @Override // g.c.e0.Function
    public final Object apply(Object obj) {
        return obj;
    }
}
