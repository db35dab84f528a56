/*
 * Reactive mapping step that stores an incoming Board on the fragment and answers with an already
 * completed Completable, so a chain can continue without further work. The raw Function type means
 * any non-Board input fails with a ClassCastException at the cast.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardAssigner implements Function {
    public final CommonGameFragment fragment;

    public BoardAssigner(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object o) {
        this.fragment.board = (Board) o;
        return io.reactivex.Completable.complete();
    }
}
