/*
 * Callable run when a board is ready that turns on the game controller and then shows the game
 * view. It returns a completed Completable so it fits into a reactive chain.
 */
package app.drawing.callbacks;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class BoardLoader implements Callable<Object> {
    public final CommonGameFragment fragment;

    public BoardLoader(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        this.fragment.enableGameController();
        this.fragment.showGameView();
        return io.reactivex.Completable.complete();
    }
}
