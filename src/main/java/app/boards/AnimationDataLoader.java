/*
 * Loads a board from the uploader's storage and attaches its stored animation, read whole into
 * memory. When no animation file exists, the returned board carries null animation data.
 */
package app.boards;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import app.image.AppUtils;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public final class AnimationDataLoader implements Callable<Board> {
  public final BoardUploader boardLoader;
  public final String boardId;

  public AnimationDataLoader(BoardUploader boardLoader, String boardId) {
    this.boardLoader = boardLoader;
    this.boardId = boardId;
  }

  @Override
  public final Board call() throws IOException, BoardsRepositoryException {
    BoardUploader boardLoader = this.boardLoader;
    String boardId = this.boardId;
    Board board = boardLoader.storage.loadBoard(boardId);
    byte[] data = null;
    File file = boardLoader.getAnimationFile(boardId);
    // A missing file is not an error: data stays null, and setAnimationData(null) below clears any
    // value the loaded board held.
    if (file.exists()) {
      // try-with-resources closes the stream even when the read fails; the IOException then passes
      // to the caller.
      try (InputStream inputStream = new FileInputStream(file)) {
        data = AppUtils.readStreamBytes(inputStream);
      }
    }
    board.setAnimationData(data);
    return board;
  }
}
