/*
 * Builds the starter board once, tracked by a flag in the Repository preferences, and returns null
 * on later calls. The board is built here but not stored: it gets an id from the repository, the
 * device palette and a mask preview, and is then returned to the caller.
 */
package app.boards;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.image.AppUtils;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public final class DefaultBoardCreator implements Callable {
    public final BoardUploader boardStore;
    public final Context context;

    public DefaultBoardCreator(BoardUploader boardStore, Context context) {
        this.boardStore = boardStore;
        this.context = context;
    }

    @Override
    public final Object call() {
        BoardUploader boardStore = this.boardStore;
        Context context = this.context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Repository", 0);
        Board board;
        // an empty starter board is created only on the first run
        if (sharedPreferences.getBoolean("drawings_repository_first_init", true)) {
            board = AppUtils.createEmptyBoard(100, 100);
            board.addProperty(Board.Property.INITIAL_EMPTY_BOARD);
            boardStore.repository.assignId(board);
            board.setPalette(AppUtils.getDeviceStateManager(context).getPalette());
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
            // The flag is cleared only after the board is fully built, so if any step above
            // throws, the next call tries again. apply writes the flag asynchronously.
            sharedPreferences.edit().putBoolean("drawings_repository_first_init", false).apply();
        } else {
            board = null;
        }
        return board;
    }
}
