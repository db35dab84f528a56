package app.drawing.callbacks;

import io.reactivex.internal.operators.completable.CompletableCreate;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Checks that the game view exists before setting up views.
 */
public final class GameViewCheckRunnable implements Runnable {
    public final CommonGameFragment fragment;
    public final g.c.c_2 emitter;

    public GameViewCheckRunnable(CommonGameFragment fragment, g.c.c_2 emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        CommonGameFragment fragment = this.fragment;
        g.c.c_2 emitter = this.emitter;
        // Without a game view, the emitter gets a "GameView not found" error and setupViews does
        // not run. The emitter must be a CompletableCreate.Emitter.
        if (fragment.gameView == null) {
            ((CompletableCreate.Emitter) emitter).b(new Throwable("GameView not found"));
            return;
        }
        fragment.setupViews();
        ((CompletableCreate.Emitter) emitter).a();
    }
}
