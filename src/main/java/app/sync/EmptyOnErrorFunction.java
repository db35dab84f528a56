/*
 * Error-resume mapper: whatever error is passed in is dropped and replaced by an empty Observable,
 * which completes without emitting.
 */
package app.sync;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class EmptyOnErrorFunction implements Function {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction();

    @Override // Function
    public final Object apply(Object o) {
        return Observable.empty();
    }
}
