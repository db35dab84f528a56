/*
 * Gives the Lottie button pressed feedback. While the button is enabled and not animating, down
 * tints it with tintColor, cancel clears the tint, and up clears it and fires the click. In any
 * other state the event is returned unhandled.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import sandbox.art.sandbox.views.LottieButton;

public final class LottieTouchListener implements View.OnTouchListener {
    public final LottieButton button;

    public LottieTouchListener(final LottieButton lottieButton) {
        this.button = lottieButton;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        LottieButton lottieButton = this.button;
        boolean handled;
        if (lottieButton.isEnabled() && !lottieButton.isAnimating()) {
            int action = motionEvent.getAction();
            // True for every action in the enabled state, including moves, so this listener
            // consumes the whole gesture.
            handled = true;
            if (action == MotionEvent.ACTION_DOWN) {
                lottieButton.applyColor(lottieButton.tintColor);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                lottieButton.applyColor(null);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                lottieButton.applyColor(null);
                // The click fires only on up, after the tint is cleared; cancel clears the tint
                // without clicking.
                view.performClick();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
