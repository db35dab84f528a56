/*
 * Binds the three related-boards views of ColoringGameFragment after the parent binding fills the
 * shared ones, and on unbind nulls them before handing over to the parent. Each lookup is
 * required, so a layout lacking one of these ids fails when binding. A second unbind throws,
 * because target is cleared on the first.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class ColoringGameFragment_ViewBinding extends ServerBoardGameFragment_ViewBinding {
  public ColoringGameFragment target;

  public ColoringGameFragment_ViewBinding(ColoringGameFragment target, View source) {
    super(target, source);

    this.target = target;

    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", RelativeLayout.class);
    target.alsoLikeLayout = Utils.findRequiredViewAsType(source, R.id.also_like_layout, "field 'alsoLikeLayout'", LinearLayout.class);
    target.alsoLike = Utils.findRequiredViewAsType(source, R.id.also_like, "field 'alsoLike'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ColoringGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controls = null;
    target.alsoLikeLayout = null;
    target.alsoLike = null;

    super.unbind();
  }
}
