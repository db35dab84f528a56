/*
 * Loads a board from its file by id, tags it SHARED_CONTENT, writes it back through updateBoard
 * and returns it.
 */
package app.boards;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public final class SharedBoardTask implements Callable {
    public final BoardsRepository repository;
    public final String boardId;

    public SharedBoardTask(BoardsRepository repository, String boardId) {
        this.repository = repository;
        this.boardId = boardId;
    }

    @Override
    public final Object call() {
        BoardsRepository repository = this.repository;
        String boardId = this.boardId;
        Board board = null;
        // If reading fails, the result stays null. If only updateBoard fails, the board is still
        // returned with the property added in memory.
        try {
            board = repository.readBoard(repository.getBoardFile(boardId));
            board.addProperty(Board.Property.SHARED_CONTENT);
            repository.updateBoard(board);
        } catch (Exception e) {
            // a board that can't be loaded or updated is reported as is (possibly null)
        }
        return board;
    }
}
