package app.core;

/**
 * Maps every Throwable to the same g.c.f0.e.a.b_2.a value, whatever the error.
 */
public final class ErrorToEmptyMapper implements g.c.e0.e_2 {
    public static final ErrorToEmptyMapper instance = new ErrorToEmptyMapper();

    @Override
    public final Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        return g.c.f0.e.a.b_2.a;
    }
}
