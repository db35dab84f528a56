/*
 * Sends boards to the server and keeps their local copies in line. submit chooses a first
 * submission or an update by whether the board has a remote id. Each request waits for the
 * restricted API, sends one file part built by buildFilePart and runs through SingleIoTransformer.
 * The submission and update replies reach their own consumers before subscribers see them, and
 * applyRemoteId stores a changed remote id and announces it. Local reads go through BoardStorage,
 * and each board's animation file lives in that board's directory.
 */
package app.boards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Completable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.api.client.ApiClient;
import app.core.ClientHolder;
import app.event.BoardChangeEvent;
import app.storage.BoardStorage;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.Single;

public class BoardUploader {
  public final Gson gson = new Gson();
  public final BoardStorage storage;
  public final ApiClient apiProvider;
  /**
   * Same object as storage, reachable under a second name.
   */
  public final BoardStorage repository;

  public BoardUploader(Context context) {
    storage = new BoardStorage(context);
    apiProvider = ApiClient.getInstance(context);
    repository = storage;
  }

  public Single<Board> loadBoard(String id) {
    // FetchBoardTask runs only when the Single is subscribed, not at this call, and
    // SingleIoTransformer sets the schedulers.
    return Single.fromCallable(new FetchBoardTask(this, id)).compose(SingleIoTransformer.instance);
  }

  public File getAnimationFile(String id) {
    return new File(storage.boardDir(id), "anim.webp");
  }

  public final RequestBody buildPreviewBody(Board previewBoard) {
    Bitmap previewUserMask = previewBoard.getPreviewUserMask();
    // Copies the mask into a mutable ARGB_8888 bitmap, so setPixel works and the board's own mask
    // stays untouched.
    Bitmap preview = previewUserMask.copy(Bitmap.Config.ARGB_8888, true);
    for (int x = 0; x < preview.getWidth(); x++) {
      for (int y = 0; y < preview.getHeight(); y++) {
        // Only exact Color.TRANSPARENT (all bits zero) is replaced: 0x00000000 becomes opaque
        // white 0xFFFFFFFF, while 0x80FF0000 and 0x00FF0000 keep their value.
        if (preview.getPixel(x, y) == Color.TRANSPARENT) {
          preview.setPixel(x, y, Color.argb(255, 255, 255, 255));
        }
      }
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so it ignores the quality value of 100.
    preview.compress(Bitmap.CompressFormat.PNG, 100, stream);
    // The copy is recycled once its bytes are in the stream, so it must not be used after this.
    preview.recycle();

    return RequestBody.create(MediaType.parse("multipart/form-data"), stream.toByteArray());
  }

  public Completable downloadAnimationById(String boardId) {
    // The removal action runs on subscribe, and BoardCollectionMapper then transforms the
    // completable using the same board id.
    return Completable.fromAction(new CacheFileRemoveAction(this, boardId))
        .compose(new BoardCollectionMapper(boardId));
  }

  public Completable downloadAnimation(Board board) {
    return Completable.fromAction(new SaveBoardAction(this, board))
        .compose(new BoardCollectionMapper(board.getId()));
  }

  public final void applyRemoteId(SubmissionResponseModel response,
                                  Board board) throws IOException, BoardsRepositoryException {
    // TextUtils.equals treats two nulls as equal, so when the id is unchanged nothing is saved or
    // posted.
    if (!TextUtils.equals(response.getId(), board.getRemoteId())) {
      board.setRemoteId(response.getId());
      // The event is posted only after the save returns; if the save throws, no event is posted
      // and the exception reaches the caller.
      storage.saveBoard(board);
      ClientHolder.getInstance().post(new BoardChangeEvent(board));
    }
  }

  /**
   * The upload's one file part: the exported animation when there is one, else the PNG preview.
   */
  public final MultipartBody.Part buildFilePart(Board board, File animation) {
    // With an animation file, the part takes that file's name; otherwise a PNG preview is rendered
    // here and named preview.png.
    if (animation != null) {
      return MultipartBody.Part.createFormData("file", animation.getName(),
          RequestBody.create(MediaType.parse("image/gif"), animation));
    }
    return MultipartBody.Part.createFormData("file", "preview.png", buildPreviewBody(board));
  }

  public Completable deleteBoard(String id) {
    // Deleting reuses downloadAnimationById, so it gets the same removal action and board-id
    // transform.
    return downloadAnimationById(id);
  }

  /**
   * A board the server already knows (it has a remote id) is updated, any other is submitted.
   */
  public Single<SubmissionResponseModel> submit(Board board, File animation) {
    // A null or empty remote id means the board has no server id yet, so it goes to submitBoard.
    return TextUtils.isEmpty(board.getRemoteId()) ? submitBoard(board, animation) : updateBoard(board, animation);
  }

  public Single<SubmissionResponseModel> uploadBoard(Board board, File animation) {
    // Unlike submitBoard and updateBoard, this has no doOnSuccess step, so the reply passes on and
    // no local board is changed here.
    return apiProvider
        .createRestrictedSingle()
        .flatMap(api -> api.shareBoard(buildFilePart(board, animation)))
        .compose(SingleIoTransformer.instance);
  }

  public Single<SubmissionResponseModel> submitBoard(Board board, File animation) {
    return apiProvider
        .createRestrictedSingle()
        .flatMap(new BoardSubmitRequest(this, animation, board))
        .doOnSuccess(new SubmissionConsumer(this, board))
        .compose(SingleIoTransformer.instance);
  }

  public Single<SubmissionResponseModel> updateBoard(Board board, File animation) {
    return apiProvider
        .createRestrictedSingle()
        .flatMap(new BoardUpdateRequest(this, animation, board))
        .doOnSuccess(new PaletteAcceptor(this, board))
        .compose(SingleIoTransformer.instance);
  }
}
