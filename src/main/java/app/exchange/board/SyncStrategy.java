/*
 * Base for the board sync strategies: subclasses supply pixel stats, modified time updates,
 * previews, deletion and record import, while animation encoding and frame import default to doing
 * nothing. Each strategy keeps the converter it was built with.
 */
package app.exchange.board;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;

public abstract class SyncStrategy {
    public final BoardModelConverter converter;
    public ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public SyncStrategy(BoardModelConverter converter) {
        this.converter = converter;
    }

    public abstract void updateColoredPixelStats(Board board);

    public abstract Completable updateModifiedTime(String boardId, long timestamp);

    public abstract void generatePreview(Board board);

    /**
     * Default no-op, overridden by the animated strategy.
     */
    public void scheduleAnimationEncode(Board board) {
        /* Do nothing */
    }

    /**
     * Default no-op, so frames in the model are ignored unless a subclass overrides this.
     */
    public void importFrames(Board board, BoardExchangeModel model) {
        /* Do nothing */
    }

    public abstract Completable deleteBoard(Board board);

    public abstract Completable importRecord(Record record);
}
