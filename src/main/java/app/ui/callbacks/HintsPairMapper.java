/*
 * Pairs the hints it holds with the board list it receives, as the last step of HintsBoardsLoader;
 * an empty board list still yields a pair.
 */
package app.ui.callbacks;

import android.util.Pair;

import java.util.List;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsPairMapper implements Function {
    public final Hints hints;

    public HintsPairMapper(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final Object apply(Object object) {
        Hints hints = this.hints;
        List<Board> boards = (List<Board>) object;

        return new Pair(hints, boards);
    }
}
