/*
 * Connects a RecordCard to its layout. The constructor looks up each view id in the source view,
 * checks its type and stores it in the matching public field; unbind nulls those fields again.
 * ButterKnife.bind in RecordCard creates this object and keeps it as the card's Unbinder, so one
 * instance serves one bind-and-unbind cycle.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class RecordCard_ViewBinding implements Unbinder {

  /**
   * Non-null between construction and unbind; unbind uses it as its already-cleared flag.
   */
  public RecordCard target;

  public RecordCard_ViewBinding(RecordCard target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when the id is absent, and
    // castView throws when the view has another type. A layout missing any required view therefore
    // stops construction.
    target.rootCardView = Utils.castView(Utils.findRequiredView(source, R.id.root_card_view, "field 'rootCardView'"), R.id.root_card_view, "field 'rootCardView'", RelativeLayout.class);
    target.grayScaleImage = Utils.castView(Utils.findRequiredView(source, R.id.gray_scale_image, "field 'grayScaleImage'"), R.id.gray_scale_image, "field 'grayScaleImage'", ImageView.class);
    target.userColoredImage = Utils.castView(Utils.findRequiredView(source, R.id.user_colored_image, "field 'userColoredImage'"), R.id.user_colored_image, "field 'userColoredImage'", ImageView.class);
    target.cardView = Utils.castView(Utils.findRequiredView(source, R.id.card_view, "field 'cardView'"), R.id.card_view, "field 'cardView'", CardView.class);
    target.iconPaid = Utils.castView(Utils.findRequiredView(source, R.id.icon_paid, "field 'iconPaid'"), R.id.icon_paid, "field 'iconPaid'", ImageView.class);
    target.badgeAnimation = Utils.castView(Utils.findRequiredView(source, R.id.badge_anim_container, "field 'badgeAnimation'"), R.id.badge_anim_container, "field 'badgeAnimation'", LinearLayout.class);
    target.badgeHard = Utils.castView(Utils.findRequiredView(source, R.id.badge_hard_container, "field 'badgeHard'"), R.id.badge_hard_container, "field 'badgeHard'", LinearLayout.class);
    target.cardBorder = Utils.castView(Utils.findRequiredView(source, R.id.card_boarder, "field 'cardBorder'"), R.id.card_boarder, "field 'cardBorder'", LinearLayout.class);
    target.rootLayout = Utils.castView(Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // This is the only optional view: plain findViewById returns null when the id is absent, and
    // that null is stored without error.
    target.animationLayout = Utils.castView(source.findViewById(R.id.animation_layout), R.id.animation_layout, "field 'animationLayout'", LinearLayout.class);
    target.slidingUpPanelLayout = Utils.castView(Utils.findRequiredView(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'"), R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.controls = Utils.castView(Utils.findRequiredView(source, R.id.controls, "field 'controls'"), R.id.controls, "field 'controls'", RelativeLayout.class);
    target.similarButton = Utils.castView(Utils.findRequiredView(source, R.id.similar_button, "field 'similarButton'"), R.id.similar_button, "field 'similarButton'", Button.class);
    target.badgeNew = Utils.castView(Utils.findRequiredView(source, R.id.badge_new, "field 'badgeNew'"), R.id.badge_new, "field 'badgeNew'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordCard target = this.target;
    // A second call throws instead of silently running again, because the first call left target
    // null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any later call takes the error path above.
    this.target = null;

    // Nulling these is what RecordCard's null checks on rootCardView and cardView detect after
    // onDestroy.
    target.rootCardView = null;
    target.grayScaleImage = null;
    target.userColoredImage = null;
    target.cardView = null;
    target.iconPaid = null;
    target.badgeAnimation = null;
    target.badgeHard = null;
    target.cardBorder = null;
    target.rootLayout = null;
    target.animationLayout = null;
    target.slidingUpPanelLayout = null;
    target.controls = null;
    target.similarButton = null;
    target.badgeNew = null;
  }
}
