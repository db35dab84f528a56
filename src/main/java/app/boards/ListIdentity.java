/*
 * Stateless cast to List, letting flatMapIterable in BoardPresetMapper flatten each emitted list.
 */
package app.boards;

import java.util.List;
import io.reactivex.functions.Function;

public final class ListIdentity implements Function {
    public static final ListIdentity instance = new ListIdentity();

    @Override
    public final Object apply(Object any) {
        return (List) any;
    }
}
