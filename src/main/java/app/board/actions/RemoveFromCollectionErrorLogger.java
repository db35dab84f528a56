/*
 * Shared error consumer for the delete chain in DeleteBoardCallable; it casts its argument to
 * Throwable and logs it.
 */
package app.board.actions;

public final class RemoveFromCollectionErrorLogger implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object object) {
        timber.log.Timber.e((Throwable) object, "Can't remove the board");
    }

    public static final RemoveFromCollectionErrorLogger INSTANCE = new RemoveFromCollectionErrorLogger();
}
