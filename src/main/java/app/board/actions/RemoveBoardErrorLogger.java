/*
 * Shared error consumer for board removal; it casts its argument to Throwable, as Rx error
 * callbacks supply, and logs it.
 */
package app.board.actions;

public final class RemoveBoardErrorLogger implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object object) {
        timber.log.Timber.e((Throwable) object, "Can't remove the board");
    }

    public static final RemoveBoardErrorLogger INSTANCE = new RemoveBoardErrorLogger();
}
