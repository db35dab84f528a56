/*
 * Takes a pair of an imported board and its exchange model. It deletes the board through the sync
 * strategy, then sets the board's modified time from the model's parsed file date, and then emits
 * the same board as a Single.
 */
package app.exchange.board;

import android.util.Pair;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardImportSaver implements Function {
    public final SyncStrategy importContext;

    public BoardImportSaver(SyncStrategy importContext) {
        this.importContext = importContext;
    }

    @Override
    public final Object apply(Object obj) {
        SyncStrategy importContext = this.importContext;
        Pair pair = (Pair) obj;
        // The three steps are chained with andThen, so they run in order: the time update starts
        // after the delete completes, and the board is emitted only after both have finished.
        Object obj1 = importContext.deleteBoard((Board) pair.first)
                .andThen(
                        importContext.updateModifiedTime(
                                ((Board) pair.first).getId(),
                                importContext.converter.parseFileDate((BoardExchangeModel) pair.second)))
                .andThen(Single.just((Board) pair.first));
        return obj1;
    }
}
