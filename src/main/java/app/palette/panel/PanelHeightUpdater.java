/*
 * Runnable that sizes the palette container to half the content view's height plus panelOffset.
 */
package app.palette.panel;

import android.view.ViewGroup;

public final class PanelHeightUpdater implements Runnable {
    public final PaletteController controller;

    public PanelHeightUpdater(PaletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = controller.paletteContainer.getLayoutParams();
        // Skipped while the content view has no height yet; for example, a height of 1600 px with
        // panelOffset 40 gives 840 px.
        if (controller.contentView.getHeight() > 0) {
            params.height = controller.contentView.getHeight() / 2 + controller.panelOffset;
            controller.paletteContainer.setLayoutParams(params);
        }
    }
}
