/*
 * Touch listener that treats any touch on the game surface as a press of play. It consumes the
 * event.
 */
package app.drawing.callbacks;

import android.view.MotionEvent;

import app.game.render.TouchListener;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class PlayTouchListener implements TouchListener {
    public final FreeDrawingGameFragment fragment;

    public PlayTouchListener(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every event that arrives calls onClickPlay, whatever its action.
        this.fragment.onClickPlay();
        return true;
    }
}
