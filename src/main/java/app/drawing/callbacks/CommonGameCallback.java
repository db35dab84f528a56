/*
 * Palette state callback that only holds a reference to the game fragment and adds no behaviour of
 * its own.
 */
package app.drawing.callbacks;

import app.palette.panel.PaletteController;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class CommonGameCallback implements PaletteController.StateCallback {
    public final CommonGameFragment fragment;

    public CommonGameCallback(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

}
