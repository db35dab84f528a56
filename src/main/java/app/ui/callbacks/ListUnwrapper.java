/*
 * Shared function that casts its input to List and returns that same object unchanged.
 */
package app.ui.callbacks;

import java.util.List;

public final class ListUnwrapper implements io.reactivex.functions.Function {
    public static final ListUnwrapper INSTANCE = new ListUnwrapper();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        return list;
    }
}
