/*
 * Deletes a board through the repository and then posts a REMOVE storage event, packaged as a
 * Callable for deferred execution.
 */
package app.boards;

import java.util.concurrent.Callable;

import app.core.ClientHolder;
import app.event.BoardStorageEvent;

import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class RemoveBoardTask implements Callable {
    public final BoardsRepository repository;
    public final String key;

    public RemoveBoardTask(BoardsRepository repository, String key) {
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final Object call() {
        this.repository.deleteBoard(this.key);
        // The event is posted only after deleteBoard returns, so a throwing delete posts nothing.
        ClientHolder.getInstance()
                .post(new BoardStorageEvent(key, StorageEvent.Action.REMOVE));

        // The call yields no value; only its side effects matter.
        return null;
    }
}
