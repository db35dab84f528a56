package app.core;

/**
 * Maps every Throwable to the same Completable.complete() value, whatever the error.
 */
public final class ErrorToEmptyMapper implements io.reactivex.functions.Function {
    public static final ErrorToEmptyMapper instance = new ErrorToEmptyMapper();

    @Override
    public final Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        return io.reactivex.Completable.complete();
    }
}
