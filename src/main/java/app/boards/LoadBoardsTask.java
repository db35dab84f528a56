/*
 * Builds one page of boards from storage under a read lock on the storage directory. Board ids are
 * sorted in descending order, so a page runs from the highest id down. The page begins at
 * startBoardId and holds at most limit boards. The first id left over becomes the cursor for the
 * next page.
 */
package app.boards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.BoardStorage;
import timber.log.Timber;

/**
 * (IO) Loads boards from storage.
 *
 * Supports cursor based pagination.
 *
 * Boards that fail to load are skipped with a log record.
 */
public final class LoadBoardsTask implements Callable {
    public final BoardUploader repository;
    public final String startBoardId;
    /**
     * Up to this many boards are loaded; zero or less gives an empty page with the first eligible
     * id as the cursor.
     */
    public final int limit;

    public LoadBoardsTask(BoardUploader repository, String startFrom, int limit) {
        this.repository = repository;
        this.startBoardId = startFrom;
        this.limit = limit;
    }

    @Override
    public final Object call() {
        BoardStorage storage = this.repository.storage;
        ArrayList boards = new ArrayList<>();
        LockCache locks = storage.locks;
        // The read lock is held for the whole listing and loading, so writers on the directory
        // wait until the page is built.
        locks.lockRead(String.valueOf(storage.directory));
        String nextCursor = null;
        try {
            List<String> oids = storage.listBoards();
            // Example: ids [a, c, b] become [c, b, a]; with startBoardId "b" and limit 1, c is
            // skipped, b is loaded, and a becomes nextCursor.
            Collections.sort(oids, Collections.reverseOrder());

            // When startBoardId is null every id qualifies; when it is not found in the list, the
            // page is empty and nextCursor stays null.
            boolean hasCursor = false;
            for (String oid : oids) {
                if (startBoardId != null && oid.equals(startBoardId)) {
                    hasCursor = true;
                }
                if (startBoardId != null && !hasCursor) {
                    continue;
                }
                // The cursor is the first id that did not fit, so the next call with it starts
                // exactly there.
                if (boards.size() >= limit) {
                    nextCursor = oid;
                    break;
                }

                Object board = null;
                // A board that fails to load is skipped without using up a page slot, so a page
                // can hold fewer boards than exist.
                try {
                    board = storage.loadBoard(oid);
                } catch (Exception ex) {
                    Timber.e("Error load board: " + ex);
                }

                if (board != null) {
                    boards.add(board);
                }
            }
        } catch (Throwable e) {
            String lockKey = String.valueOf(storage.directory);
            locks.unlockRead(lockKey);
            throw e;
        }
        String lockKey = String.valueOf(storage.directory);
        // Releases the read lock and then drops the lock's reference count, in that order.
        locks.getLock(lockKey).readLock().unlock();
        locks.decrementRef(lockKey);
        return new BoardListResult(boards, nextCursor);
    }
}
