package app.sync;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardHasPixelsPredicate implements g.c.e0.f_2 {
    public static final BoardHasPixelsPredicate INSTANCE = new BoardHasPixelsPredicate();

    @Override // g.c.e0.f_2
    public final boolean test(Object o) {
        // Passes only boards that have at least one coloured pixel.
        return ((Board) o).getStat().getNonZeroPixelsColored() > 0;
    }
}
