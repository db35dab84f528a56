/*
 * Shared error consumer that accepts and drops any throwable, giving a subscription an error
 * handler while failures pass silently.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;

public final class RefreshErrorIgnorer implements Consumer {
    public static final RefreshErrorIgnorer INSTANCE = new RefreshErrorIgnorer();

    @Override
    public final void accept(Object object) {
        Throwable th = (Throwable) object;
    }
}
