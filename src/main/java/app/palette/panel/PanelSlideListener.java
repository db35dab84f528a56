/*
 * Slide listener that keeps its PaletteController but overrides no callbacks, so every slide event
 * gets the superclass behaviour.
 */
package app.palette.panel;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelSlideListener extends SlidingUpPanelLayout.SimplePanelSlideListener {
    public final PaletteController controller;

    public PanelSlideListener(PaletteController controller) {
        this.controller = controller;
    }
}
