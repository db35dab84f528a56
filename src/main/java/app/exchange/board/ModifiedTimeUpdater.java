/*
 * Action that sets a board's modification time through the local strategy's repository. A false
 * result becomes an IOException naming the board, so the completable running this action fails
 * instead of completing silently.
 */
package app.exchange.board;

import java.io.IOException;

import io.reactivex.functions.Action;

public final class ModifiedTimeUpdater implements Action {
    public final LocalSyncStrategy strategy;
    public final String boardId;
    public final long modifiedTime;

    public ModifiedTimeUpdater(LocalSyncStrategy strategy, String boardId, long modifiedTime) {
        this.strategy = strategy;
        this.boardId = boardId;
        this.modifiedTime = modifiedTime;
    }

    @Override
    public final void run() throws IOException {
        LocalSyncStrategy strategy = this.strategy;
        String boardId = this.boardId;
        long modifiedTime = this.modifiedTime;
        if (!strategy.boardsRepository.setModificationTime(boardId, modifiedTime)) {
            throw new IOException("Failed to change modification time. BoardId: " + boardId);
        }
    }
}
