package app.boards;

import g.c.f0.e.c.b_2;

public final class ErrorToEmptyMapper implements g.c.e0.e_2 {
    public static final ErrorToEmptyMapper instance = new ErrorToEmptyMapper();

    /**
     * The throwable is ignored; every error gives the same constant.
     */
    @Override
    public Object apply(Object throwable) {
        return b_2.a;
    }
}
