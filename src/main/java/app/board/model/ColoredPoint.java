/*
 * Extends GridCell with a tag named colorIndex and its own final copies of x and y. Two instances
 * are equal only when both are exactly ColoredPoint, GridCell's equality holds and the tags match.
 */
package app.board.model;

import java.util.Objects;

/**
 * Integer point with an additional tag.
 * Equality/hashCode include tag in addition to (x, y).
 */
public class ColoredPoint extends GridCell {
    /**
     * The field is mutable and is part of hashCode, so changing it while the point is in a hash
     * set or is a map key leaves it unfindable.
     */
    public int colorIndex;
    public final int x;
    public final int y;

    public ColoredPoint(int x, int y, int tag) {
        super(x, y);
        this.x = x;
        this.y = y;
        this.colorIndex = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ColoredPoint.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ColoredPoint that = (ColoredPoint) o;
        return colorIndex == that.colorIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), colorIndex);
    }
}
