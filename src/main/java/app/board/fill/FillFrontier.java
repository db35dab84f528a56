/*
 * Collects board cells of one origin color for a fill. enqueue accepts a cell only when it lies on
 * the board, its origin color index equals colorIndex and it is not in visits, then puts it at the
 * tail or the head of queue. Callers own visits and queue and work on them directly; rc is stored
 * but not read here.
 */
package app.board.fill;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import app.board.model.GridCell;
import sandbox.art.sandbox.repositories.entities.Board;

public class FillFrontier {
    public final Board.BoardContent cells;
    public final int colorIndex;
    public final boolean rc;
    public final Set<GridCell> visits = new LinkedHashSet<>();
    public final LinkedList<GridCell> queue = new LinkedList<>();

    public FillFrontier(Board.BoardContent cells, int colorIndex, boolean b) {
        this.cells = cells;
        this.colorIndex = colorIndex;
        this.rc = b;
    }

    public final void enqueue(int x, int y, boolean append) {
        // Off-board coordinates are dropped silently, so a caller can enqueue all four neighbours
        // of an edge cell without checking them first.
        if (x < 0 || y < 0 || x >= cells.getWidth() || y >= cells.getHeight()) {
            return;
        }
        Board.BoardPixel currentClr = cells.get(x, y);
        int peek2 = currentClr.getOriginColorIndex();
        if (peek2 != colorIndex) {
            return;
        }
        GridCell key = new GridCell(x, y);
        // Only visits is checked, so a cell that is not yet visited can be queued more than once.
        if (!visits.contains(key)) {
            // append adds to the tail, otherwise the cell goes to the head
            if (append) {
                queue.add(key);
            } else {
                queue.push(key);
            }
        }
    }
}
