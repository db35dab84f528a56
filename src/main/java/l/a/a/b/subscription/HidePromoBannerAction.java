package l.a.a.b.subscription;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.controller.PromoBannerController;

/**
 * Tears down the promo banner in order: detach the panel from its container, release the
 * controller, then signal that it closed.
 */
public final class HidePromoBannerAction implements Action {
    public final DragPanelListener holder;

    public HidePromoBannerAction(final DragPanelListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        final PromoBannerController controller = this.holder.controller;
        // Detached while still bound: release() unbinds, which nulls draggingPanel.
        controller.container.removeView(controller.draggingPanel);
        controller.release();
        controller.onClosed();
    }
}
