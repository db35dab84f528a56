/*
 * Swaps a button background's color on touch: pressedColor on ACTION_DOWN, and restColor on
 * ACTION_UP or ACTION_CANCEL. Each swap invalidates the drawable so that it redraws. Any other
 * action leaves the color as it is.
 */
package l.a.a.b.subscription;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public final class TouchColorListener implements View.OnTouchListener {
    public final GradientDrawable drawable;
    public final int pressedColor;
    public final int restColor;

    public TouchColorListener(final GradientDrawable drawable, final int pressedColor, final int restColor) {
        this.drawable = drawable;
        this.pressedColor = pressedColor;
        this.restColor = restColor;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final GradientDrawable drawable = this.drawable;
        final int pressedColor = this.pressedColor;
        final int restColor = this.restColor;
        // Any other action leaves the color as it is.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            drawable.setColor(pressedColor);
            drawable.invalidateSelf();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            drawable.setColor(restColor);
            drawable.invalidateSelf();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
