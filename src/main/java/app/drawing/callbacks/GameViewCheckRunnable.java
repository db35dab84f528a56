package app.drawing.callbacks;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Checks that the game view exists before setting up views.
 */
public final class GameViewCheckRunnable implements Runnable {
    public final CommonGameFragment fragment;
    public final CompletableEmitter emitter;

    public GameViewCheckRunnable(CommonGameFragment fragment, CompletableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        CommonGameFragment fragment = this.fragment;
        CompletableEmitter emitter = this.emitter;
        // Without a game view, the emitter gets a "GameView not found" error and setupViews does
        // not run.
        if (fragment.gameView == null) {
            emitter.onError(new Throwable("GameView not found"));
            return;
        }
        fragment.setupViews();
        emitter.onComplete();
    }
}
