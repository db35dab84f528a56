/*
 * Consumes a hint and converts its board model to a Board. It merges that board into the copy
 * stored in the boards repository and saves only when the stored copy exists and applyChanges
 * reports a change.
 */
package app.ui.callbacks;

import java.io.File;
import java.io.IOException;

import app.image.AppUtils;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class BoardHintHandler implements Consumer {
  public final HintsBoardsFragment fragment;
  @Override public final void accept(Object hintObject) throws BoardsRepositoryException, IOException {
    Hints.Hint hint = (Hints.Hint) hintObject;
    Board board = AppUtils.boardFromModel(hint.getBoard());
    BoardsRepository repository = fragment.boardsRepository;
    Board boardToUpdate = null;
    Board storedBoard;
    try {
      // The path is the board id under boardsDir: id abc gives boardsDir/abc. A read failure of
      // any kind is logged and treated as no stored board.
      storedBoard = repository.readBoard(new File(repository.boardsDir, String.format("/%s", board.getId())));
    } catch (Exception e) {
      timber.log.Timber.e(e);
      storedBoard = null;
    }
    // A board missing locally is not created here; only an existing stored copy is updated.
    if (storedBoard != null && repository.applyChanges(storedBoard, board)) {
      boardToUpdate = storedBoard;
    }
    if (boardToUpdate != null) {
      fragment.boardsRepository.saveBoard(boardToUpdate);
    }
  }

  public BoardHintHandler(HintsBoardsFragment fragment){
  super();
  this.fragment=fragment;
}
}
