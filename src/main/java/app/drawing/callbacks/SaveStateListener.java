package app.drawing.callbacks;

import app.board.BoardSessionImpl;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class SaveStateListener implements BoardSessionImpl.FinishListener {
    public final FreeDrawingGameFragment fragment;

    public SaveStateListener(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinished(boolean changed) {
        FreeDrawingGameFragment fragment = this.fragment;
        // Saves only a board that exists, is meant for saving, has more than one frame and has
        // changed.
        if (fragment.board != null && !fragment.board.notForSaving() && fragment.hasMultipleFrames() && fragment.boardChanged) {
            io.reactivex.disposables.Disposable disposable = fragment.loadDisposable3;
            // A new save starts only when no earlier disposable is stored or its isDisposed() check is
            // true. Otherwise the stored one is kept.
            if (disposable == null || disposable.isDisposed()) {
                fragment.loadDisposable3 = fragment.saveAndLoadFrame().subscribe(FreeDrawingWarmupTwo.INSTANCE, timber.log.Timber::e);
            }
        }
    }
}
