/*
 * Checks, as a Callable, whether the repository's file for a board key exists on disk, so the
 * check can run off the calling thread.
 */
package app.boards;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardExistsTask implements Callable {
    public final BoardsRepository repository;
    public final String key;

    public BoardExistsTask(BoardsRepository repository, String key) {
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final Object call() {
        // Reports the file's existence as a boxed Boolean and does not read the file.
        return Boolean.valueOf(this.repository.getBoardFile(this.key).exists());
    }
}
