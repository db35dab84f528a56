/*
 * Error-resume mapper for Completables: the incoming error is discarded and an already completed
 * Completable is returned.
 */
package app.sync;

import io.reactivex.functions.Function;
import io.reactivex.Completable;

public final class ErrorToEmptyCompletable implements Function {
    public static final ErrorToEmptyCompletable INSTANCE = new ErrorToEmptyCompletable();

    @Override // Function
    public final Object apply(Object o) {
        return Completable.complete();
    }
}
