/*
 * Touch listener for the main button. On a press it lowers the alpha by 0.2 from the fade alpha,
 * and on release or cancel it restores the fade alpha.
 */
package app.ui.drawing.buttons;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the main button while it is pressed and restores its alpha on release.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final BaseButtonController controller;

    public ButtonTouchListener(BaseButtonController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The 0.1 floor keeps a pressed button faintly visible; for example, fade alpha 0.25
            // gives 0.1 rather than 0.05.
            controller.mainButton.setAlpha(Math.max(0.1f, controller.getFadeAlpha() - 0.2f));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            controller.mainButton.setAlpha(controller.getFadeAlpha());
        }
        // Returning false leaves the event to the button's own click handling.
        return false;
    }
}
