/*
 * Board storage event subtype whose three constructors forward their arguments unchanged to the
 * parent; it adds no fields or behavior of its own.
 */
package app.event;

import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardChangeEvent extends BoardStorageEvent {
    public BoardChangeEvent(String boardId, StorageEvent.Action action) {
        super(boardId, action);
    }

    public BoardChangeEvent(Board board) {
        super(board);
    }

    public BoardChangeEvent(Board board, StorageEvent.Action action) {
        super(board, action);
    }
}
