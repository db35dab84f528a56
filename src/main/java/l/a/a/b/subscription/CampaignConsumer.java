/*
 * Builds the banner view the first time a usable campaign arrives. It stores the campaign on the
 * controller, inflates the promo layout and inserts it into the container directly after the
 * anchor view. It then binds the controller's views with ButterKnife and posts BannerSetupRunnable
 * on the panel.
 */
package l.a.a.b.subscription;

import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandbox.views.DraggingPanel;
import sandbox.art.sandboyksksb.R;

public final class CampaignConsumer implements Consumer<SubsCampaign> {
    public final PromoBannerController controller;
    public final String tag;

    public CampaignConsumer(final PromoBannerController controller, final String tag) {
        this.controller = controller;
        this.tag = tag;
    }

    @Override
    public final void accept(final SubsCampaign subsCampaign) {
        final PromoBannerController controller = this.controller;
        Log.e(this.tag, "[5] Result: " + subsCampaign + " " + Thread.currentThread().getName());
        final DraggingPanel draggingPanel = controller.draggingPanel;
        boolean added = true;
        // A non-null panel means a banner is already bound, so any later campaign is dropped.
        if (draggingPanel == null) {
            controller.campaign = subsCampaign;
            final View view = controller.inflater.inflate(R.layout.promo_subscription, controller.container, false);
            final int indexOfChild = controller.container.indexOfChild(controller.anchorView);
            // If the anchor is not a child of the container, the inflated view is discarded and
            // nothing is bound or posted, although controller.campaign has already been set.
            if (indexOfChild != -1) {
                controller.container.addView(view, indexOfChild + 1);
                // Binding is what assigns draggingPanel, which the post below depends on.
                controller.unbinder = ButterKnife.bind(controller, view);
            } else {
                added = false;
            }
            if (added) {
                controller.draggingPanel.post(new BannerSetupRunnable(controller));
            }
        }
    }
}
