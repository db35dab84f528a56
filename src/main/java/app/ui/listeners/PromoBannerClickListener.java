/*
 * Handles a banner click by following the panel's listener to the promo banner controller and
 * calling its callback's onDone. A missing listener or callback makes the click do nothing.
 */
package app.ui.listeners;

import android.view.View;

import l.a.a.b.subscription.DragPanelListener;

import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandbox.views.DraggingPanel;

public final class PromoBannerClickListener implements View.OnClickListener {
    public final DraggingPanel panel;

    public PromoBannerClickListener(final DraggingPanel draggingPanel) {
        this.panel = draggingPanel;
    }

    @Override
    public final void onClick(final View view) {
        DraggingPanel.PanelListener panelListener = panel.listener;
        if (panelListener != null) {
            // Assumes the panel listener is a DragPanelListener; any other type throws
            // ClassCastException.
            PromoBannerController.Callback bannerListener = ((DragPanelListener) panelListener).controller.callback;
            if (bannerListener != null) {
                bannerListener.onDone();
            }
        }
    }
}
