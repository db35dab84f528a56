/*
 * Shared predicate that passes a board only when its statistics count at least one colored
 * non-zero pixel.
 */
package app.sync;

import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Predicate;

public final class BoardHasPixelsPredicate implements Predicate {
    public static final BoardHasPixelsPredicate INSTANCE = new BoardHasPixelsPredicate();

    @Override // Predicate
    public final boolean test(Object o) {
        return ((Board) o).getStat().getNonZeroPixelsColored() > 0;
    }
}
