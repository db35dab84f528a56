/*
 * Done button controller that also fades an undo button. onShow and onHide animate it toward the
 * fade alpha or a dimmer value and switch whether it is enabled, and refresh applies the slide
 * alpha to it.
 */
package app.ui.drawing.buttons;

import android.widget.ImageButton;

/**
 * Adds an undo button that fades together with the other buttons.
 */
public class UndoButtonController extends DoneButtonController {
    public final ImageButton undoButton;

    public UndoButtonController(ImageButton expandButton,
                                ImageButton doneButton,
                                ImageButton actionButton, ImageButton mainButton,
                                ImageButton undoButton) {
        super(expandButton, doneButton, actionButton, mainButton);
        this.undoButton = undoButton;
    }

    @Override
    public void onShow() {
        undoButton.animate().cancel();
        undoButton.animate().alpha(getFadeAlpha()).setDuration(300).start();
        undoButton.setEnabled(true);
    }

    @Override
    public void onHide() {
        undoButton.animate().cancel();
        // Dimmed to 0.5 below the fade alpha but never under 0.1; for example, fade alpha 1 gives
        // 0.5.
        undoButton.animate().alpha(Math.max(0.1f, getFadeAlpha() - 0.5f)).setDuration(300).start();
        undoButton.setEnabled(false);
    }

    @Override
    public void refresh() {
        super.refresh();

        applyAlpha(undoButton, getSlideAlpha());
        if (greenVisible) {
            applyAlpha(doneButton, getSlideAlpha());
        }
    }
}
