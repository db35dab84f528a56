/*
 * Holds the work queue for a walk over a width by height grid. enqueue drops points outside the
 * grid, points already queued once and points marked blocked, so each cell enters queue at most
 * once until clear. width and height start at 0, so enqueue rejects every point until the caller
 * sets them.
 */
package app.board.fill;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import app.board.model.GridCell;
import sandbox.art.sandbox.repositories.entities.Board;

public class FillState {
    public final Queue<GridCell> queue = new LinkedList<>();
    public final Set<GridCell> blocked = new HashSet<>();
    public final Set<GridCell> queued = new HashSet<>();
    public final Board board;
    public int width;
    public int height;

    public FillState(Board board) {
        this.board = board;
    }

    public final void enqueue(GridCell point) {
        if (point.column < 0 || point.row < 0 || point.column >= width || point.row >= height) {
            return;
        }
        if (queued.contains(point) || blocked.contains(point)) {
            return;
        }
        queued.add(point);
        queue.add(point);
    }

    /**
     * All three collections are emptied together, so queued and blocked cannot reject points that
     * belong to an earlier walk.
     */
    public final void clear() {
        queue.clear();
        queued.clear();
        blocked.clear();
    }
}
