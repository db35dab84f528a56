/*
 * Completable source that finishes setting up the game views. If the animated placeholder is
 * showing, completion waits for a runnable run after the placeholder's animation. Otherwise it
 * drops the queued placeholder runnable, sets up the views and completes at once.
 */
package app.drawing.callbacks;

import io.reactivex.CompletableEmitter;

import app.ui.callbacks.PlaceholderImage;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class GameStopOnSubscribe implements io.reactivex.CompletableOnSubscribe {
    public final CommonGameFragment fragment;

    public GameStopOnSubscribe(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        CommonGameFragment fragment = this.fragment;
        PlaceholderImage placeholder = fragment.animatedPlaceholder;
        // A null placeholder takes the immediate path.
        if (placeholder != null && placeholder.isImageVisible()) {
            fragment.animatedPlaceholder.runAfterAnimation(new GameViewCheckRunnable(fragment, emitter));
        } else {
            // The pending placeholder runnable is removed before setupViews runs.
            fragment.mainHandler.removeCallbacks(fragment.placeholderRunnable);
            fragment.setupViews();
            emitter.onComplete();
        }
    }
}
