/*
 * Turns one page of lightweight server board models into a BoardListResult. Each item is replaced
 * by the locally stored board when one exists, or else by a board built from the model. Item order
 * is kept, and the page's next cursor and source value pass through unchanged.
 */
package app.boards;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.image.AppUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;

public final class BoardsPageMapper implements Function {
  public final BoardsRepository repository;

  public BoardsPageMapper(BoardsRepository repository) {
    this.repository = repository;
  }

  @Override
  public final Object apply(Object o) throws IOException {
    BoardsRepository repository = this.repository;
    BoardsLiteResponseModel value = (BoardsLiteResponseModel) o;
    Iterator<BoardLiteModel> iterator = value.items.iterator();
    List<Board> boards = new ArrayList<>();
    BoardsRepository boardsRepository = repository;
    while (iterator.hasNext()) {
      BoardLiteModel model = iterator.next();
      // findBoard is queried with the local id derived from the server id, not with the server id
      // itself.
      String boardIdHash = boardsRepository.getLocalBoardId(model.getId());
      Board board = boardsRepository.findBoard(boardIdHash);
      // A stored board takes precedence, so this mapping never replaces a local board with server
      // data.
      if (board == null) {
        board = AppUtils.boardFromModel(model);
      }
      boards.add(board);
    }
    return new BoardListResult(boards, value.nextCursor, value.src);
  }
}
