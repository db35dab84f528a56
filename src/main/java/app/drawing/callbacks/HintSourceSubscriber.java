package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintSourceSubscriber implements g.c.z {
    public final HintGameFragment fragment;

    public HintSourceSubscriber(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On subscribe, registers a BoardObserver holding the emitter on the view model's board state,
     * with the fragment passed alongside.
     */
    @Override
    public final void a(g.c.x emitter) {
        HintGameFragment fragment = this.fragment;
        HintGameFragment.BoardObserver observer = new HintGameFragment.BoardObserver(fragment, emitter);
        fragment.viewModel.boardState.f(fragment, observer);
    }
}
