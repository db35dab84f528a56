/*
 * Shared predicate that decides whether a board is kept.
 */
package app.sync;

import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Predicate;

public final class BoardWorthSavingPredicate implements Predicate {
    public static final BoardWorthSavingPredicate INSTANCE = new BoardWorthSavingPredicate();

    @Override // Predicate
    public final boolean test(Object o) {
        Board board = (Board) o;
        // Rejects a board only when all three hold: fewer than 10 colored pixels, no
        // SHARED_CONTENT and no IMAGE_EDITOR. For example, 4 pixels with IMAGE_EDITOR passes,
        // while 4 pixels with neither property fails.
        return !(board.getStat().getNonZeroPixelsColored() < 10 && !board.hasProperty(Board.Property.SHARED_CONTENT) && !board.hasProperty(Board.Property.IMAGE_EDITOR));
    }
}
