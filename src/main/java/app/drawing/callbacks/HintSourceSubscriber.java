/*
 * Single source that, on subscription, observes the view model's boards data with a BoardObserver.
 * The observer is bound to the fragment's lifecycle and holds the emitter, so it can deliver the
 * board to the subscriber.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.BoardObserver;
import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintSourceSubscriber implements io.reactivex.SingleOnSubscribe {
    public final HintGameFragment fragment;

    public HintSourceSubscriber(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter emitter) {
        HintGameFragment fragment = this.fragment;
        BoardObserver observer = new BoardObserver(fragment, emitter);
        // Using the fragment as lifecycle owner stops delivery once the fragment is destroyed.
        fragment.viewModel.boardsData.observe(fragment, observer);
    }
}
