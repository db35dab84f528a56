/*
 * Holds the banner controller for DraggingPanel callbacks and declares no callback methods of its
 * own. HidePromoBannerAction reaches the controller through its field.
 */
package l.a.a.b.subscription;

import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandbox.views.DraggingPanel;

public class DragPanelListener implements DraggingPanel.PanelListener {

    public final PromoBannerController controller;

    public DragPanelListener(final PromoBannerController controller) {
        this.controller = controller;
    }
}
