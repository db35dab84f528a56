/*
 * Binds the promo banner's six views into a PromoBannerController by looking each one up by id in
 * the source view and casting it to the field's type. unbind nulls those same fields and clears
 * the target, so the controller's draggingPanel check sees the banner as gone.
 */
package sandbox.art.sandbox.activities.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import sandbox.art.sandbox.views.DraggingPanel;
import sandbox.art.sandboyksksb.R;

public class PromoBannerController_ViewBinding implements Unbinder {
  public PromoBannerController target;

  public PromoBannerController_ViewBinding(PromoBannerController target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the source, and castView throws if the
    // view has a different type.
    target.animation = Utils.castView(Utils.findRequiredView(source, R.id.promo_animation, "field 'animation'"),
        R.id.promo_animation, "field 'animation'", SimpleDraweeView.class);
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.promo_title, "field 'title'"),
        R.id.promo_title, "field 'title'", TextView.class);
    // No cast is needed because the field is a plain View.
    target.background = Utils.findRequiredView(source, R.id.promo_background, "field 'background'");
    target.timer = Utils.castView(Utils.findRequiredView(source, R.id.promo_timer, "field 'timer'"),
        R.id.promo_timer, "field 'timer'", TextView.class);
    target.movingArea = Utils.castView(
        Utils.findRequiredView(source, R.id.panel_moving_area, "field 'movingArea'"), R.id.panel_moving_area,
        "field 'movingArea'", LinearLayout.class);
    target.draggingPanel = Utils.castView(
        Utils.findRequiredView(source, R.id.promo_dragging_panel, "field 'draggingPanel'"),
        R.id.promo_dragging_panel, "field 'draggingPanel'", DraggingPanel.class);
  }

  @Override
  public void unbind() {
    PromoBannerController target = this.target;
    // A second unbind fails here; the controller avoids this by setting its unbinder to null after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation = null;
    target.title = null;
    target.background = null;
    target.timer = null;
    target.movingArea = null;
    target.draggingPanel = null;
  }
}
