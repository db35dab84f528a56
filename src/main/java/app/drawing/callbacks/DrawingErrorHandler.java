/*
 * Error consumer for free-drawing operations that returns the sliding panel, animation layout and
 * controls to full opacity. It then reloads the board and logs the error.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class DrawingErrorHandler implements Consumer<Throwable> {
    public final FreeDrawingGameFragment fragment;

    public DrawingErrorHandler(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable e) {
        this.fragment.slidingUpPanelLayout.setAlpha(1.0f);
        this.fragment.animationLayout.setAlpha(1.0f);
        this.fragment.controls.setAlpha(1.0f);
        this.fragment.loadBoard();
        timber.log.Timber.e(e);
    }
}
