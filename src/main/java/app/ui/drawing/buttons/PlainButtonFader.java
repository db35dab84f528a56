package app.ui.drawing.buttons;

import android.view.View;
import android.widget.ImageButton;

/**
 * Holds a button whose alpha is applied by another controller while it is active.
 */
public class PlainButtonFader implements OffsetAlphaListener {
    /**
     * Starts active; while true, CommonButtonController.refresh applies the slide alpha to button.
     */
    public boolean active = true;
    public final ImageButton button;

    public PlainButtonFader(ImageButton button) {
        this.button = button;
    }

    @Override
    public void applyAlpha(View view, float offset) {
        ButtonFader.applyAlpha(this, view, offset);
    }
}
