package app.board.model;

/**
 * A board cell by column and row. Equality and hash use both, so cells can key sets and queues.
 */
public class GridCell {
    public final int column;
    public final int row;

    public GridCell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GridCell that = (GridCell) o;
        return column == that.column && row == that.row;
    }

    @Override
    public int hashCode() {
        return 31 * column + row;
    }
}
