package app.boards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;

import g.c.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.client.ApiClient;
import app.core.ClientHolder;
import app.event.BoardChangeEvent;
import app.storage.BoardStorage;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Keeps boards in local storage and submits or updates them on the server.
 */
public class BoardUploader {
  public final Gson gson = new Gson();
  public final BoardStorage storage;
  public final ApiClient apiProvider;

  public BoardUploader(Context context) {
    storage = new BoardStorage(context);
    apiProvider = ApiClient.getInstance(context);
  }

  public g.c.v<Board> loadBoard(String id) {
    return new g.c.f0.e.e.g_2<>(new FetchBoardTask(this, id)).f(SingleIoTransformer.instance);
  }

  /**
   * The same file that AnimationDataLoader reads.
   */
  public File getAnimationFile(String id) {
    return new File(storage.boardDir(id), "anim.webp");
  }

  /**
   * Builds the PNG preview upload from a mutable ARGB_8888 copy of the user mask. The mask itself
   * is not changed.
   */
  public final RequestBody buildPreviewBody(Board previewBoard) {
    Bitmap previewUserMask = previewBoard.getPreviewUserMask();
    Bitmap preview = previewUserMask.copy(Bitmap.Config.ARGB_8888, true);
    for (int x = 0; x < preview.getWidth(); x++) {
      for (int y = 0; y < preview.getHeight(); y++) {
        // Only pixels equal to Color.TRANSPARENT (0) turn opaque white. Partly transparent pixels
        // keep their value.
        if (preview.getPixel(x, y) == Color.TRANSPARENT) {
          preview.setPixel(x, y, Color.argb(255, 255, 255, 255));
        }
      }
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    preview.compress(Bitmap.CompressFormat.PNG, 100, stream);
    // The copy is recycled once its PNG bytes are in the stream.
    preview.recycle();

    return RequestBody.create(MediaType.parse("multipart/form-data"), stream.toByteArray());
  }

  public a_2 downloadAnimationById(String boardId) {
    return new g.c.f0.e.a.d_2(new CacheFileRemoveAction(this, boardId))
        .f(new BoardCollectionMapper(boardId));
  }

  public a_2 downloadAnimation(Board board) {
    return new g.c.f0.e.a.d_2(new SaveBoardAction(this, board))
        .f(new BoardCollectionMapper(board.getId()));
  }

  /**
   * Saves and posts a BoardChangeEvent only when the server id differs from the stored remote id.
   * A repeated response causes no write.
   */
  public final void applyRemoteId(SubmissionResponseModel response,
                                  Board board) throws IOException, BoardsRepositoryException {
    if (!TextUtils.equals(response.getId(), board.getRemoteId())) {
      board.setRemoteId(response.getId());
      storage.saveBoard(board);
      ClientHolder.getInstance().post(new BoardChangeEvent(board));
    }
  }

  public g.c.v<SubmissionResponseModel> submitBoard(Board board, File animation) {
    return apiProvider
        .createRestrictedSingle()
        .k(new BoardSubmitRequest(this, animation, board))
        .j(new SubmissionConsumer(this, board))
        .f(SingleIoTransformer.instance);
  }

  public g.c.v<SubmissionResponseModel> updateBoard(Board board, File animation) {
    return apiProvider
        .createRestrictedSingle()
        .k(new BoardUpdateRequest(this, animation, board))
        .j(new PaletteAcceptor(this, board))
        .f(SingleIoTransformer.instance);
  }
}
