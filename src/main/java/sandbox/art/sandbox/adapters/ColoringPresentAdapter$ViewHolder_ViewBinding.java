/*
 * Finds the image, premium badge and selection mark of a preset cell and stores them in the
 * holder; findRequiredView fails on a missing id. unbind nulls the three fields and throws on a
 * second call.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class ColoringPresentAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ColoringPresentAdapter.ViewHolder target;

  public ColoringPresentAdapter$ViewHolder_ViewBinding(ColoringPresentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.premium, "field 'premium'");
    target.premium = Utils.castView(view, R.id.premium, "field 'premium'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = Utils.castView(view, R.id.selected, "field 'selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    ColoringPresentAdapter.ViewHolder target = this.target;
    // Bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.premium = null;
    target.selected = null;
  }
}
