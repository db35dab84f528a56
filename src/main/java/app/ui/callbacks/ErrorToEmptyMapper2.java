package app.ui.callbacks;

import io.reactivex.functions.Function;

public final class ErrorToEmptyMapper2 implements Function {
    public static final ErrorToEmptyMapper2 INSTANCE = new ErrorToEmptyMapper2();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        int i = HintsBoardsFragment.NO_OFFSET;
        // Maps any throwable to the same constant, so the error never reaches downstream.
        return io.reactivex.Maybe.empty();
    }
}
