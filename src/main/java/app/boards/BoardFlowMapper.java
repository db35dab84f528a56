package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Ignores its input and maps each emission to repository.loadBoard(boardId).
 */
public final class BoardFlowMapper implements g.c.e0.e_2 {
  public final BoardsRepository repository;
  public final String boardId;

  public BoardFlowMapper(BoardsRepository repository, String boardId) {
    this.repository = repository;
    this.boardId = boardId;
  }

  @Override
  public final Object apply(Object unused) {
    g.c.v<Board> boardSingle = repository.loadBoard(boardId);
    // Converts the single into a maybe
    return boardSingle instanceof g.c.f0.c.c_2
        ? ((g.c.f0.c.c_2) boardSingle).c()
        : new g.c.f0.e.c.f_2(boardSingle);
  }
}
