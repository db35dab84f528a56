package app.ui.drawing.buttons;

import android.view.View;

public final class ButtonFader {
    // Applies the alpha and hides the view once it is almost transparent.
    public static void applyAlpha(OffsetAlphaListener listener, View target, float offset) {
        target.setAlpha(offset);
        // Alpha below 0.01 counts as invisible, so the view becomes GONE and takes no touches.
        if (offset < 0.01) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
        }
    }
}
