/*
 * Removes the board id from the collection's id list and persists the collection; if the id is not
 * in the list, nothing is changed or saved.
 */
package app.board.actions;

import java.util.concurrent.Callable;

public final class RemoveFromCollectionCallable implements Callable<Void> {
    public final RemoveFromCollectionAction action;

    public RemoveFromCollectionCallable(RemoveFromCollectionAction action) {
        this.action = action;
    }

    public final Void call() {
        if (action.collection.getBoardIds().contains(action.board.getId())) {
            action.collection.getBoardIds().remove(action.board.getId());
            // Save errors are logged, and success does nothing.
            action.store.update(action.collection)
                    .subscribe(EmptyRunnable.INSTANCE, timber.log.Timber::e);
        }
        return null;
    }
}
