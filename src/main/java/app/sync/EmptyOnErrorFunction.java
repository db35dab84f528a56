package app.sync;

public final class EmptyOnErrorFunction implements g.c.e0.e_2 {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction();

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        // Ignores its input, including errors, and always returns the same static value.
        return g.c.f0.e.d.e_2.a;
    }
}
