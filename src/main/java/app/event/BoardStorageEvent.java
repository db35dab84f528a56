/*
 * Storage event carrying a board id, an action and, when one is given, the board itself, filled in
 * by one of three constructors.
 */
package app.event;

import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardStorageEvent extends StorageEvent {
    public Board board;
    public String boardId;
    public Action action;

    /**
     * Id-only form: board stays null, so receivers must handle a missing board.
     */
    public BoardStorageEvent(String boardId, Action action) {
        this.board = null;
        this.action = action;
        this.boardId = boardId;
    }

    /**
     * Board must be non-null here, since its id is read from it.
     */
    public BoardStorageEvent(Board board, Action action) {
        this.board = board;
        this.action = action;
        this.boardId = board.getId();
    }

    /**
     * Action defaults to UPDATE.
     */
    public BoardStorageEvent(Board board) {
        this.board = board;
        this.action = Action.UPDATE;
        this.boardId = board.getId();
    }
}
