/*
 * Builds a Board from a submission image. The response body is decoded to a bitmap and converted
 * into a board. The board is then marked as shared content, and also as animated when the
 * submission has an animation url. Finally it is given the submission's id, cached and saved
 * through the repository. The board is returned wrapped in a Single for use in a flatMap.
 */
package app.boards;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.image.AppUtils;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.Single;

public final class SubmissionBoardMapper implements Function {
    public final BoardsRepository repository;
    public final SubmissionResponseModel submission;

    public SubmissionBoardMapper(BoardsRepository dep, SubmissionResponseModel state) {
        this.repository = dep;
        this.submission = state;
    }

    @Override
    public final Object apply(final Object arg) {
        BoardsRepository dep = this.repository;
        SubmissionResponseModel state = this.submission;
        ResponseBody it = (ResponseBody) arg;
        Bitmap bitmap = BitmapFactory.decodeStream(it.byteStream());
        Board board = AppUtils.boardFromBitmap(bitmap);
        List<Board.Property> list = board.getProperties();
        list.add(Board.Property.SHARED_CONTENT);
        // An empty or null animation url adds only SHARED_CONTENT. A non-empty url also adds
        // ANIMATION and stores the url on the board.
        if (!TextUtils.isEmpty(state.getAnimationUrl())) {
            list.add(Board.Property.ANIMATION);
            board.setAnimationUrl(state.getAnimationUrl());
        }
        board.setProperties(list);
        board.setId(state.getId());
        dep.cacheBoard(board);
        // The bitmap is recycled only after the board has been built from it and cached.
        bitmap.recycle();
        // A failed save is swallowed, so the Single still emits the cached board.
        try {
            dep.saveBoard(board);
        } catch (IOException | BoardsRepositoryException ignored) {
            // failures are ignored
        }
        return Single.just(board);
    }
}
