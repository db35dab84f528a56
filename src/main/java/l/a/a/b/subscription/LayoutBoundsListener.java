/*
 * Pins the banner's moving area where dragging left it. After any layout pass, if the panel is
 * settled or its dragState is 1 or 2, the view's new bounds are replaced with the old ones.
 */
package l.a.a.b.subscription;

import android.view.View;

import sandbox.art.sandbox.activities.controller.PromoBannerController;

public final class LayoutBoundsListener implements View.OnLayoutChangeListener {
    public final PromoBannerController controller;

    public LayoutBoundsListener(final PromoBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // While the panel is settled or being dragged, keep the previous bounds
        if (this.controller.draggingPanel.settled || this.controller.draggingPanel.dragState == 1 || this.controller.draggingPanel.dragState == 2) {
            // Setting the bounds directly moves the view without requesting another layout.
            view.setTop(oldTop);
            view.setBottom(oldBottom);
            view.setLeft(oldLeft);
            view.setRight(oldRight);
        }
    }
}
