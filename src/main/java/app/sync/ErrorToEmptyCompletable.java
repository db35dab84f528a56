package app.sync;

public final class ErrorToEmptyCompletable implements g.c.e0.e_2 {
    public static final ErrorToEmptyCompletable INSTANCE = new ErrorToEmptyCompletable();

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        // Ignores its input and always returns the same static value.
        return g.c.f0.e.a.b_2.a;
    }
}
