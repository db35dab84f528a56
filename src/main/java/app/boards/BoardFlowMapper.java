/*
 * Ignores its input and maps it to the board with the stored id from BoardsRepository, so a stream
 * step can switch to loading that board.
 */
package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class BoardFlowMapper implements Function {
  public final BoardsRepository repository;
  public final String boardId;

  public BoardFlowMapper(BoardsRepository repository, String boardId) {
    this.repository = repository;
    this.boardId = boardId;
  }

  @Override
  public final Object apply(Object unused) {
    // A failed load reaches the maybe as an error, not as an empty result.
    Single<Board> boardSingle = repository.loadBoard(boardId);
    // Converts the single into a maybe
    return boardSingle.toMaybe();
  }
}
