/*
 * Shared consumer that takes a list and does nothing with it, serving where a subscription needs a
 * success handler.
 */
package app.ui.callbacks;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ListNoOpConsumer implements Consumer {
    public static final ListNoOpConsumer INSTANCE = new ListNoOpConsumer();

    @Override
    public final void accept(Object object) {
        List list = (List) object;
    }
}
