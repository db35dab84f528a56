/*
 * A Callable that turns an editor bitmap into a stored board. It builds a Board from the bitmap,
 * adds the IMAGE_EDITOR property, gives the board a new file-style id from "ieb" and generates
 * only the gray preview. It then caches and saves the board, posts a BoardStorageEvent on the
 * ClientHolder bus and returns the board.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;

import app.core.ClientHolder;
import app.event.BoardStorageEvent;
import app.image.AppUtils;
import app.ui.DrawUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public final class CreateBoardTask implements Callable {
    public final ImageEditorActivity activity;
    public final Bitmap bitmap;

    public CreateBoardTask(ImageEditorActivity imageEditorActivity, Bitmap sourceBitmap) {
        this.activity = imageEditorActivity;
        this.bitmap = sourceBitmap;
    }

    @Override
    public final Object call() {
        Activity editorActivity = this.activity;
        Bitmap sourceBitmap = this.bitmap;
        BoardsRepository boardsRepository = AppUtils.getBoardsRepository(editorActivity.getApplicationContext());
        Objects.requireNonNull(boardsRepository);
        Board boardFromBitmap = AppUtils.boardFromBitmap(sourceBitmap);
        List<Board.Property> properties = boardFromBitmap.getProperties();
        properties.add(Board.Property.IMAGE_EDITOR);
        boardFromBitmap.setProperties(properties);
        boardFromBitmap.setId(DrawUtils.makeFileName("ieb"));
        AppUtils.generatePreviews(boardFromBitmap, Collections.singletonList(BoardPreviewGenerator$Type.GRAY));
        // The board goes into the cache before the save, and nothing here removes it from the
        // cache if the save throws.
        boardsRepository.putToCache(boardFromBitmap);
        try {
            boardsRepository.save(boardFromBitmap);
        } catch (IOException | BoardsRepositoryException e) {
            // A failed save stops the task: the error is rethrown, no event is posted and no board
            // is returned.
            timber.log.Timber.e(e);
            throw new RuntimeException(e);
        }
        // The storage event is posted only after the save has succeeded.
        ClientHolder.getInstance().post(new BoardStorageEvent(boardFromBitmap));
        return boardFromBitmap;
    }
}
