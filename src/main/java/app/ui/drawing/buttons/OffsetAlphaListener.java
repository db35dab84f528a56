/*
 * Contract for applying an offset-derived alpha to a given view.
 */
package app.ui.drawing.buttons;

import android.view.View;

public interface OffsetAlphaListener {
    void applyAlpha(View view, float offset);
}
