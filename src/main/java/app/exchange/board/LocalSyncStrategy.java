/*
 * Sync strategy that works directly against the boards repository and records store. Pixel stats
 * come from starting a board session, and modified times are written on the I/O scheduler. Both
 * mask and gray previews are generated before the board is updated in the repository. Deletion and
 * record import return completables whose work runs on subscription.
 */
package app.exchange.board;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.boards.BoardSaveAction;
import app.boards.RecordCompletable;
import app.boards.RecordsStore;
import app.board.BoardSessionImpl;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public class LocalSyncStrategy extends SyncStrategy {
    public final BoardsRepository boardsRepository;
    public final RecordsStore recordsStore;

    public LocalSyncStrategy(BoardModelConverter converter, BoardsRepository boardsRepository,
                             RecordsStore recordsStore) {
        super(converter);
        this.boardsRepository = boardsRepository;
        this.recordsStore = recordsStore;
    }

    /**
     * Stats are produced as a side effect of starting a session built with false as its last flag;
     * the session object is discarded after onStart.
     */
    @Override
    public void updateColoredPixelStats(Board board) {
        new BoardSessionImpl(board, boardsRepository, recordsStore, false).onStart();
    }

    @Override
    public Completable updateModifiedTime(String boardId, long timestamp) {
        // The update runs on the I/O scheduler once subscribed and fails with IOException when the
        // repository reports failure.
        return Completable.fromAction(new ModifiedTimeUpdater(this, boardId, timestamp))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void generatePreview(Board board) {
        List<BoardPreviewGenerator$Type> types = new ArrayList<>();
        types.add(BoardPreviewGenerator$Type.MASK);
        types.add(BoardPreviewGenerator$Type.GRAY);
        AppUtils.generatePreviews(board, types);
        // The repository is updated only after both previews are generated.
        boardsRepository.updateBoard(board);
    }

    @Override
    public Completable deleteBoard(Board board) {
        return Completable.create(new BoardSaveAction(boardsRepository, board));
    }

    @Override
    public Completable importRecord(Record record) {
        return Completable.create(new RecordCompletable(recordsStore, record));
    }
}
