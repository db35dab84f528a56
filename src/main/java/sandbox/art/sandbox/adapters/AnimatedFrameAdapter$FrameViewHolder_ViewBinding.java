/*
 * Looks up the six child views of a frame cell and stores them in the holder's fields;
 * findRequiredView fails when an id is absent from the inflated layout. unbind nulls every field
 * and throws if called twice.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class AnimatedFrameAdapter$FrameViewHolder_ViewBinding implements Unbinder {
  public AnimatedFrameAdapter.FrameViewHolder target;

  public AnimatedFrameAdapter$FrameViewHolder_ViewBinding(AnimatedFrameAdapter.FrameViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.border, "field 'border'");
    // The border stays a plain View because only its background is changed.
    target.border = view;

    view = Utils.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = Utils.castView(view, R.id.card_view, "field 'card'", CardView.class);

    view = Utils.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = Utils.castView(view, R.id.duration, "field 'duration'", TextView.class);

    view = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = Utils.castView(view, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.moving, "field 'moving'");
    target.moving = Utils.castView(view, R.id.moving, "field 'moving'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnimatedFrameAdapter.FrameViewHolder target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.border = null;
    target.card = null;
    target.duration = null;
    target.contentLayout = null;
    target.moving = null;
  }
}
