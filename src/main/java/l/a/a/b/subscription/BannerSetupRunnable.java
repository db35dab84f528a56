/*
 * Fills in a freshly bound banner and makes it visible. It runs from a post on the panel, after
 * CampaignConsumer has bound the views. It styles title, background and timer from the campaign's
 * banner through colorResolver, starts the timer, attaches the layout and drag listeners, and
 * slides the moving area to the left edge. It then loads one randomly chosen animation with
 * autoplay off, leaving AnimatedImageListener to decide whether to start it.
 */
package l.a.a.b.subscription;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

import java.util.List;

import app.image.AppUtils;
import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandbox.views.DraggingPanel;

public final class BannerSetupRunnable implements Runnable {
    public final PromoBannerController controller;

    public BannerSetupRunnable(final PromoBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final PromoBannerController controller = this.controller;
        // When the title view is null, the whole setup is skipped, so no other view and no
        // campaign field is touched.
        if (controller.title != null) {
            controller.title.setText(controller.colorResolver.localize(controller.campaign.banner.title.text));
            controller.title.setTextColor(controller.colorResolver.colorFor(controller.campaign.banner.title.color));
            final GradientDrawable backgroundShape = new GradientDrawable();
            backgroundShape.setColor(controller.colorResolver.colorFor(controller.campaign.banner.backgroundColor));
            final float value = AppUtils.dpToPx(20.0f);
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the right-hand corners are rounded by 20dp and the left side
            // stays square.
            backgroundShape.setCornerRadii(new float[] { 0.0f, 0.0f, value, value, value, value, 0.0f, 0.0f });
            controller.background.setBackground((android.graphics.drawable.Drawable)backgroundShape);
            controller.timer.setTextColor(controller.colorResolver.colorFor(controller.campaign.banner.timerColor));
            controller.startTimer();
            ((View)controller.draggingPanel).setVisibility(View.VISIBLE);
            controller.movingArea.addOnLayoutChangeListener((View.OnLayoutChangeListener)new LayoutBoundsListener(controller));
            controller.draggingPanel.setListener((DraggingPanel.PanelListener)new DragPanelListener(controller));
            final DraggingPanel draggingPanel = controller.draggingPanel;
            final ViewDragHelper dragHelper = draggingPanel.dragHelper;
            final LinearLayout contentView = draggingPanel.movingArea;
            // Slide the panel content to the left edge, keeping its current top
            if (dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop())) {
                draggingPanel.postInvalidateOnAnimation();
            }
            final AnimatedImageListener controllerListener = new AnimatedImageListener(controller);
            final PipelineDraweeControllerBuilder pipelineBuilder = Fresco.newDraweeControllerBuilder();
            final List<String> animationUrls = controller.campaign.banner.animationUrls;
            // Pick one of the animation URLs at random
            final double random = Math.random();
            final double size = animationUrls.size();
            // Math.random() lies in [0, 1), so the index is 0 to size-1; e.g. 0.7 with 3 URLs
            // gives (int) 2.1 = 2. An empty list makes get(0) throw.
            final AbstractDraweeControllerBuilder builder = pipelineBuilder.setUri(animationUrls.get((int) (random * size)));
            builder.setAutoPlayAnimations(false);
            builder.setControllerListener(controllerListener);
            final AbstractDraweeController draweeController = builder.build();
            controller.animation.setController(draweeController);
        }
    }
}
